/*
 * Abstract view contract typed on StudyCollectVo, declaring no abstract methods of its own.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.StudyCollectVo;

public abstract class IStudyFavoriteView extends BaseView<StudyCollectVo> {


}
