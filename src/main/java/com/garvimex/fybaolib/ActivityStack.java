/*
 * Static registry of live activities, each held by a weak reference and keyed by simple class name
 * in insertion order. Holding one entry per simple name means a newer instance replaces an older
 * one of the same class. Lookups by name or class, the last-added activity, finishing all
 * activities, and finishing one class all read this shared map. An entry whose activity has been
 * collected stays in the map and yields null.
 */
package com.garvimex.fybaolib;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class ActivityStack {
	/**
	 * Insertion order: add moves its entry to the end, look-ups do not, so the last entry is the most
	 * recently added activity.
	 */
	private static LinkedHashMap<String, WeakReference<Activity>> activityCollection = new LinkedHashMap<String, WeakReference<Activity>>(0, 0.75f, false);

	/**
	 * 在进入Activitiy的onCreate方法时,添加自身到activityCollection组中
	 * 
	 * @param activity
	 */
	public static void add(Activity activity) {
		String key = activity.getClass().getSimpleName();
		// Removing first is what moves the key to the end; put alone on an existing key would keep
		// its old position.
		activityCollection.remove(key);
		// Replaces any earlier instance whose class has the same simple name.
		activityCollection.put(key, new WeakReference<Activity>(activity));
	}

	/**
	 * 通过Activity的类名查找对应id的Activity
	 * 
	 * @param activityName
	 * @return
	 */
	public static Activity getActivityByName(String activityName) {
		if (!activityCollection.containsKey(activityName)) {
			return null;
		} else {
			// A present key can still give null when its activity has already been collected.
			return activityCollection.get(activityName).get();
		}
	}

	/**
	 * 通过Class获取Activty弱引用
	 * 
	 * @param activityClass
	 * @param <T>
	 *            为了方便调用时不转型，在使用getActivityByClass(Class<T>
	 *            activityClass)方法时调用者可以前置直接定义少转型 如：
	 *            FYBaoWelcomeActivity activity =
	 *            (FYBaoWelcomeActivity)ActivityStack
	 *            .getActivityByClass(FYBaoWelcomeActivity.class);
	 *            T为调用者指定类型，可以不再转型 形参约束：Class<T> classT T extends Activity
	 *            如以上非Activity则编译时不通过
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T getActivityByClass(Class<T> activityClass) {
		// Matching is by simple name only, so same-named classes in different packages share one
		// entry; the cast is unchecked.
		String activityName = activityClass.getSimpleName();
		if (!activityCollection.containsKey(activityName)) {
			return null;
		} else {
			return (T) activityCollection.get(activityName).get();
		}
	}

	/**
	 * 获取正在展示的Activity(自认为其它Activity全结束掉,最后一个就是在显示的Activity,因为前面的都在onStop或onPause状态中了)
	 *
	 * @return
	 */
	public static Activity getShowingActivity() {
		Activity showingActivity = null;
		Collection<WeakReference<Activity>> weakReferenceCollection = activityCollection.values();
		if (weakReferenceCollection != null) {

			// 获取存储的所有弱引用集合
			LinkedList<WeakReference<Activity>> activityWeakReferenceLinkedList = new LinkedList<WeakReference<Activity>>(weakReferenceCollection);

			// 获取最后一个Activity,即栈顶Activity弱引用(最后一个在显示的Activity,因为前面的都在onStop或onPause状态中了)
			if (!activityWeakReferenceLinkedList.isEmpty() && activityWeakReferenceLinkedList.getLast() != null) {
				// Takes the most recently added entry; if that activity was collected, this
				// returns null rather than an earlier one.
				showingActivity = activityWeakReferenceLinkedList.getLast().get();
			}

		}
		return showingActivity;
	}

	/**
	 * 关闭所有Activity
	 */
	public static void finishAll() {
		// 调用所有继承BaseActivity的finish方法
		Collection<WeakReference<Activity>> weakReferenceCollection = activityCollection.values();
		Activity activity;
		// Visits entries in insertion order; finish does not remove them, so the map keeps every
		// entry afterwards.
		for (WeakReference<Activity> activityWeakReference : weakReferenceCollection) {
			activity = activityWeakReference.get();
			if (activity != null) {
				activity.finish();
			}
		}
	}

	/**
	 * 关闭某个类的Activity
	 *
	 * @param clazz
	 */
	public static void finishActivityByClass(Class clazz) {

		Activity finishedActivity = null;

		Collection<WeakReference<Activity>> weakReferenceCollection = activityCollection.values();
		Activity activity;
		for (WeakReference<Activity> activityWeakReference : weakReferenceCollection) {
			activity = activityWeakReference.get();
			// Keys are unique simple names, so at most one live activity matches.
			if (activity != null && activity.getClass().getSimpleName().equals(clazz.getSimpleName())) {

				// 相同的，调用finish方法结束该Activity
				activity.finish();

				// 不能直接移除集合中同键值的对象，这样会抛异常ConcurrentModificationException
				// (遍历集合中利用迭代器的修改的直接在集合中修改)，需要等遍历结束之后再统一移除.
				finishedActivity = activity;
			}
		}

		// 在循环外移除集合中的键值顺序数据,即打开某个Activity时最开始添加的Activity弱引用
		if (finishedActivity != null) {
			weakReferenceCollection.remove(finishedActivity);
			// Dropping the key makes later lookups for this class return null until add registers
			// it again.
			activityCollection.remove(finishedActivity.getClass().getSimpleName());
		}
	}

}
