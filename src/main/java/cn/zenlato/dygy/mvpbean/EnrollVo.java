/*
 * Adds only the operation string shown in the sample to what BaseVo carries; it is stored as
 * given.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * {"id":"5a3b9de56e2d1d07002d8f82","operation":"1"}
 */
public class EnrollVo extends BaseVo {
    String operation;

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
