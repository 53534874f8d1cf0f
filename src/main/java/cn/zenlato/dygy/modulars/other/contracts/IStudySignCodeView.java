/*
 * Abstract view contract typed on StudySignCodeVo; requestSuccess hands the subclass a single
 * String.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.StudySignCodeVo;

public abstract class IStudySignCodeView extends BaseView<StudySignCodeVo> {


    public abstract void requestSuccess(String data);
}
