/*
 * Defines three constants, Event, Study and OrgSearch, with no fields or behaviour.
 */
package cn.zenlato.dygy.modulars.open.enums;

public enum OpenType {

    Event,
    Study,
    OrgSearch
}
