/*
 * Server reply carrying the text of one rule type for a city as a single string, which is null
 * until set.
 */
package com.garvimex.fybao.module.release.main;

import com.garvimex.fybaolib.dto.BaseResponse;

/**
 * 某类规则（按城市）的文字
 */
public class RuleContentResponse extends BaseResponse {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
