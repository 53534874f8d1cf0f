/*
 * Holds the reply to the evaluation list request as a tree of plain getter/setter objects. The top
 * object wraps one DataBean, which carries a page of DataListBean entries plus total_page. Each
 * entry pairs a UserInfoBean with a list of EvaluationInfoBean rows and a separate contentBean
 * slot of the same row type. Nothing is computed: each getter returns what its setter last stored,
 * or null (0 for total_page) if it was never set.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;
import java.util.List;

/**
 * Evaluation list (get_user_evaluation)
 */
public class EvaluateListResult extends BaseResult {
    /**
     * Stays null until setData is called, so check it before reaching into the nested list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Entries of the current page; null if never set, so loops over it need a null check
         * first.
         */
        private List<DataListBean> data_list;
        /**
         * A primitive int, so a reply that omits it reads as 0 rather than null.
         */
        private int total_page;

        public List<DataListBean> getData_list() {
            return data_list;
        }

        public void setData_list(List<DataListBean> data_list) {
            this.data_list = data_list;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public static class DataListBean {
            private UserInfoBean user_info;
            /**
             * Several name/value/modify_time rows for one user, kept apart from the single
             * contentBean.
             */
            private List<EvaluationInfoBean> evaluation_info;
            /**
             * Same row type as the evaluation_info items but a single value; its getter and setter
             * use camelCase, unlike the snake_case fields beside it.
             */
            private EvaluationInfoBean contentBean;

            public UserInfoBean getUser_info() {
                return user_info;
            }

            public void setUser_info(UserInfoBean user_info) {
                this.user_info = user_info;
            }

            public List<EvaluationInfoBean> getEvaluation_info() {
                return evaluation_info;
            }

            public void setEvaluation_info(List<EvaluationInfoBean> evaluation_info) {
                this.evaluation_info = evaluation_info;
            }

            public EvaluationInfoBean getContentBean() {
                return contentBean;
            }

            public void setContentBean(EvaluationInfoBean contentBean) {
                this.contentBean = contentBean;
            }

            public static class UserInfoBean {
                private String img_path;
                private String nick_name;

                public String getImg_path() {
                    return img_path;
                }

                public void setImg_path(String img_path) {
                    this.img_path = img_path;
                }

                public String getNick_name() {
                    return nick_name;
                }

                public void setNick_name(String nick_name) {
                    this.nick_name = nick_name;
                }
            }

            public static class EvaluationInfoBean {
                private String name;
                private String value;
                private String modify_time;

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

                public String getModify_time() {
                    return modify_time;
                }

                public void setModify_time(String modify_time) {
                    this.modify_time = modify_time;
                }
            }
        }
    }
}
