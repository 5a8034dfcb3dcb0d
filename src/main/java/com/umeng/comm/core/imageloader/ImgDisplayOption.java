package com.umeng.comm.core.imageloader;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.utils.ResFinder;

/** How an image view shows a loading or failed image: drawable ids (0 = none). */
public class ImgDisplayOption {

    public int mLoadingResId;
    public int mLoadFailedResId;

    /** A user's default avatar for the gender. */
    public static ImgDisplayOption getOptionByGender(CommUser.Gender gender) {
        ImgDisplayOption option = new ImgDisplayOption();
        int resId = ResFinder.getResourceId(ResFinder.ResType.DRAWABLE,
                gender == CommUser.Gender.FEMALE ? "umeng_comm_female_icon" : "umeng_comm_male_icon");
        option.mLoadingResId = resId;
        option.mLoadFailedResId = resId;
        return option;
    }
}
