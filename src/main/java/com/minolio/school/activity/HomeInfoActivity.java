/*
 * Shows one homework entry read-only: the bean passed under "_pojo" fills the title, the content
 * and two labelled times, and no listeners are set.
 */
package com.minolio.school.activity;

import android.widget.TextView;

import com.minolio.school.BaseActivity;
import com.minolio.school.R;
import com.minolio.school.webservice.pojo.HomeWorkBean;

public class HomeInfoActivity extends BaseActivity {
    
    private TextView tvTitle, tvFTime, tvETime, tvContent;

    @Override
    protected void initLayout() {
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        setContentView(R.layout.activity_home_info);
    }

    @Override
    protected void initViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvFTime = (TextView) findViewById(R.id.tv_ftime);
        tvETime = (TextView) findViewById(R.id.tv_etime);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void setup() {
        // The bean is read once here, and setup expects initViews to have bound the four text
        // views already.
        HomeWorkBean bean = (HomeWorkBean) getIntent().getSerializableExtra("_pojo");
        tvTitle.setText(bean.getTitle());
        tvFTime.setText("作业发布时间:" + bean.getfTime());
        tvETime.setText("提交作业时间:" + bean.geteTime());
        tvContent.setText(bean.getContent());
    }

    @Override
    protected void initEvents() {
    }

}
