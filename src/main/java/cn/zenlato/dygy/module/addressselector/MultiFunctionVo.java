/*
 * Holds one entry of the address selector list: a required display name plus an optional value,
 * next-level key, next-level data and an entity for the caller. The fields are plain and have
 * getters and setters. Serializing an instance also serializes the objects held in nextData and
 * customaryData, so those must be Serializable too.
 */
package cn.zenlato.dygy.module.addressselector;

import java.io.Serializable;

/**
 * 每个 item 的映实体
 */
public class MultiFunctionVo implements Serializable {

    /**
     * These fields are package-private, so classes in this package can read and write them without
     * the accessors.
     */
    String name;//项名称,必要
    String value;//下一级标志,可没有
    String nextKey;//点击后，映射下个 list 的 bean 的可字段，用于判断是否需要进入下个列表界面
    Object nextData;//点击后，数据实体，可以是集合或单个实体
    Object customaryData;//此项的实体，供外界使用

    /**
     * Only name is set here; the other fields stay null until a setter is called.
     */
    public MultiFunctionVo(String name) {
        this.name = name;
    }

    public MultiFunctionVo(String name, String value, String nextKey) {
        this.name = name;
        this.value = value;
        this.nextKey = nextKey;
    }

    public MultiFunctionVo(String name, String nextKey) {
        this.name = name;
        this.nextKey = nextKey;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getNextKey() {
        return nextKey;
    }

    public void setNextKey(String nextKey) {
        this.nextKey = nextKey;
    }

    public Object getNextData() {
        return nextData;
    }

    public void setNextData(Object nextData) {
        this.nextData = nextData;
    }

    public Object getCustomaryData() {
        return customaryData;
    }

    public void setCustomaryData(Object customaryData) {
        this.customaryData = customaryData;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, so an item built with only a name shows
        // value='null'.
        return "MultiFunctionVo{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", nextKey='" + nextKey + '\'' +
                ", nextData=" + nextData +
                ", customaryData=" + customaryData +
                '}';
    }
}
