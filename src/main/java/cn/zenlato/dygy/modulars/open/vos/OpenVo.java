/*
 * Serializable holder for one OpenType value, which is given at construction and can be replaced
 * through the setter.
 */
package cn.zenlato.dygy.modulars.open.vos;

import cn.zenlato.dygy.modulars.open.enums.OpenType;

import java.io.Serializable;

public class OpenVo implements Serializable{
    OpenType openType;  //开放对象类型

    public OpenVo(OpenType openType) {
        this.openType = openType;
    }

    public OpenType getOpenType() {
        return openType;
    }

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }
}
