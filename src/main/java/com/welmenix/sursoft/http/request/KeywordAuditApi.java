/*
 * Changes a sensitive word's state. It carries the word pid, the new state and a department id,
 * set in any order through chained setters, and posts to a fixed path.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 更改敏感词状态
 */
public class KeywordAuditApi implements IRequestApi {

    private String pid;
    /**
     * An int, so it is 0 unless setState is called. The class itself attaches no meaning to
     * particular values.
     */
    private int state;
    private String deptId;

    public KeywordAuditApi setState(int state) {
        this.state = state;
        return this;
    }

    public KeywordAuditApi setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public KeywordAuditApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/sensitiveWord/examine";
    }
}
