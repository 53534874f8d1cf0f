/*
 * Groups the view callbacks for the organization screens. Each abstract view fixes BaseView to the
 * request value object it works with. The list, type and detail views each add a success callback
 * that receives the parsed server result.
 */
package cn.zenlato.dygy.modulars.organization.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.JoinOrganizationVo;
import cn.zenlato.dygy.mvpbean.OrgTypeVo;
import cn.zenlato.dygy.mvpbean.OrganizationDetailResult;
import cn.zenlato.dygy.mvpbean.OrganizationDetailVo;
import cn.zenlato.dygy.mvpbean.OrganizationVo;
import cn.zenlato.dygy.mvpbean.RequestOrgTypeResult;
import cn.zenlato.dygy.mvpbean.RequestOrganizationResult;
import cn.zenlato.dygy.mvpbean.SubmissionOrganizationVo;

public interface OrganizationContract {

    abstract class IOrganizationView extends BaseView<OrganizationVo> {
        public abstract void requestOrganizationSuccess(RequestOrganizationResult result);
    }

    abstract class IOrgTypeView extends BaseView<OrgTypeVo> {
        public abstract void requestOrgTypeSuccess(RequestOrgTypeResult result);
    }

    abstract class IOrganizationDetailView extends BaseView<OrganizationDetailVo> {
        public abstract void requestOrgDetailSuccess(OrganizationDetailResult.OrgDetailBean result);
    }

    /**
     * The join and submission views declare no success method of their own and rely only on what
     * BaseView provides.
     */
    abstract class IJoinOrganizationView extends BaseView<JoinOrganizationVo> {}

    abstract class ISubmissionOrganizationView extends BaseView<SubmissionOrganizationVo> {}


}
