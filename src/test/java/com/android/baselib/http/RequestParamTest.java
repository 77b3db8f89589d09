/*
 * Checks both renderings of RequestParam. toOrderString sorts by name and leaves values raw;
 * getParamString keeps insertion order and URL-encodes values as UTF-8. A null value is dropped
 * from both.
 */
package com.android.baselib.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RequestParamTest {

    @Test
    public void orderedStringSortsByNameUnencodedAndSkipsNullValues() {
        RequestParam param = new RequestParam();
        param.put("uid", "7");
        param.put("name", "中山 路");
        param.put("cityId", "2");
        param.put("building", (String) null);

        assertEquals("cityId=2&name=中山 路&uid=7", param.toOrderString());
        // The space becomes '+', and each Chinese character becomes three percent-encoded UTF-8
        // bytes.
        assertEquals("uid=7&name=%E4%B8%AD%E5%B1%B1+%E8%B7%AF&cityId=2", param.getParamString());
    }
}
