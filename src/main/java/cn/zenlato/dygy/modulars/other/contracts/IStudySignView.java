/*
 * Abstract view contract typed on StudySignVo that declares no methods of its own.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.StudySignVo;

public abstract class IStudySignView extends BaseView<StudySignVo> {


}
