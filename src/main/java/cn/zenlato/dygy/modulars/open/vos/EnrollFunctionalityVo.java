package cn.zenlato.dygy.modulars.open.vos;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * @des 获取报名功能相关前置条件
 */
public class EnrollFunctionalityVo extends BaseVo {

    /**
     * The operation code is kept as text, for example "2" for activity enrollment. userExtraTable
     * should name the table listed for that same code.
     */
    String operation;    //操作类型 ( 0 加入组织，1 加入小组，2 活动报名，3资源预定，4  技能加油站发布，5技能加油站申请)
    String userExtraTable;      //类型为0 传dygy_users_extra_filed   业务数据表单老表字段 （ 表k加入传），类型为4传:购物车   skill_order，   类型为3传:购物车   maps_book
    //业务数据表单老 新增表字段
    //类型为2：dygy_activity_signup_exta
    //类型为3： maps_book_extra
    //类型为4： dygy_skills_titles_exta
    //类型为5： dygy_skills_order_extra

    public String getUserExtraTable() {
        return userExtraTable;
    }

    public void setUserExtraTable(String userExtraTable) {
        this.userExtraTable = userExtraTable;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

}
