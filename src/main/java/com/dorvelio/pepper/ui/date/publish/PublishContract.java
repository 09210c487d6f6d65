/*
 * Declares the single callback a publish screen gets once publishing succeeds.
 */
package com.dorvelio.pepper.ui.date.publish;

import com.dorvelio.pepper.base.BaseView;

public final class PublishContract {

    public interface PublishView extends BaseView {
        public void onPublished();
    }

}
