/*
 * Shows the About screen: the app version name and three text blocks built from fixed Chinese text
 * joined with DESHelper.decrypt results, the last one a disclaimer.
 */
package com.miroren.bigchar2.ui.more;

import android.os.Bundle;
import android.widget.TextView;

import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.uibase.BaseToastActivity;
import com.miroren.lottery.util.CommonUtils2;
import com.umeng.comm.core.utils.DESHelper;

public class AboutActivity extends BaseToastActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_about);

        TextView versionText = (TextView) findViewById(R.id.version_info);
        // The version name from CommonUtils2 is added after the fixed client label.
        versionText.setText("当前版本：android 客户端" + CommonUtils2.getAppVersionName());

        String about_tip1 = DESHelper.decrypt("") + "" + DESHelper.decrypt("") + "信息共享平台,提供有移动应用和网站。";
        TextView tip1Text = (TextView) findViewById(R.id.about_tip1);
        tip1Text.setText(about_tip1);

        String about_tip2 = "" + DESHelper.decrypt("");
        TextView tip2Text = (TextView) findViewById(R.id.about_tip2);
        tip2Text.setText(about_tip2);

        // Starts with a newline and a tab so the disclaimer is set apart and indented below the
        // earlier tips.
        String about_tip3 = "\n\t免责声明：本网站所有数据、广告均来自互联网，免费向您提供，请您谨慎参考，"
                + DESHelper.decrypt("") + "以官方为准。\n " + "如果本软件提供的内容侵犯了您的权利，请及时告知，本软件将第一时间改正。";
        TextView tip3Text = (TextView) findViewById(R.id.about_tip3);
        tip3Text.setText(about_tip3);
    }


}
