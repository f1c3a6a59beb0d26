/*
 * Activity with no code of its own; all Weibo share callback handling comes from
 * WBShareCallBackActivity.
 */
package com.mobile.videonews.li.video.weibo;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
