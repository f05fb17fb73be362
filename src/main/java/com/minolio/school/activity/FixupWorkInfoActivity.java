/*
 * Collects what a homework assignment needs besides its title and content, which arrive as intent
 * extras: a start and end time, a grade, a subject and one or more classes, then submits them in
 * one call. Grades and classes are fetched on worker threads that report back through mHandler,
 * while subjects come from LoadSubjectTask. Each choice is held in fields (gradeId, currId,
 * classIdsStr) that the send check reads. The subject and class steps depend on the grade, so
 * choosing a different grade clears them and reloads the classes. Sending validates every field in
 * a fixed order, asks for confirmation and then runs FixupWorkTask.
 */
package com.minolio.school.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ecifos.lib.numberpicker.NumberPicker;

import com.minolio.school.BaseActivity;
import com.minolio.school.R;
import com.minolio.school.activity.adapter.ClassListAdapter;
import com.minolio.school.activity.task.LoadClassThread;
import com.minolio.school.activity.task.LoadGradeThread;
import com.minolio.school.utils.SSGUtils;
import com.minolio.school.webservice.pojo.CurrBean;
import com.minolio.school.webservice.pojo.GradeBean;

import java.util.List;

public class FixupWorkInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    
    /**
     * Passed to showDateDialog to choose which label, start or end, the picked time is written to
     * and seeded from.
     */
    private static final int CHOICE_TYPE_START = 1;

    private static final int CHOICE_TYPE_END = 2;

    private TextView tvStartTime, tvEndTime, tvGrade, tvSubject, tvClassNames;

    private RelativeLayout layout1, layout2, layout3, layout4;
    
    private NumberPicker npYear, npMonth, npDay, npHour, npMinute, npSecond;
    
    private ListView mListView;
    
    private ClassListAdapter adapter;
    
    /**
     * gradeId and currId stay null until a grade or subject is picked, and fixupCheck tests them
     * against null; classIdsStr and classNmsStr hold the chosen classes, joined into one string
     * each.
     */
    private String title, content, gradeId = null, currId = null, classNmsStr, classIdsStr;
    
    /**
     * Parallel arrays indexed by list position, where a non-null entry marks that class as chosen;
     * mHandler creates them, all null, at the size of each class list it receives.
     */
    private String[] classIds, classNms;
    
    @Override
    protected void initLayout() {
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        setContentView(R.layout.activity_fixupwork_info);
    }

    @Override
    protected void initViews() {
        layout1 = (RelativeLayout) findViewById(R.id.layout1);
        layout2 = (RelativeLayout) findViewById(R.id.layout2);
        layout3 = (RelativeLayout) findViewById(R.id.layout3);
        layout4 = (RelativeLayout) findViewById(R.id.layout4);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvGrade = (TextView) findViewById(R.id.tv_grade);
        tvSubject = (TextView) findViewById(R.id.tv_subject);
        tvClassNames = (TextView) findViewById(R.id.tv_classNames);
        mListView = (ListView) findViewById(R.id.listview);
        adapter = new ClassListAdapter(this, null);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void setup() {
        // Title and content are not edited on this screen; they are carried unchanged into the
        // server call in FixupWorkTask.
        title = getIntent().getStringExtra("_title");
        content =  getIntent().getStringExtra("_content");
    }

    @Override
    protected void initEvents() {
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout1:
            showDateDialog(CHOICE_TYPE_START);
            break;
        case R.id.layout2:
            showDateDialog(CHOICE_TYPE_END);
            break;
        case R.id.layout3:
            // mHandler dismisses the loading dialog when the grade thread reports back.
            mLoadingDialog.show();
            new LoadGradeThread(mDao, mHandler, teacher.getSchId()).start();
            break;
        case R.id.layout4:
            // Subjects are fetched per grade, so without a grade there is nothing to ask for.
            if(gradeId == null) {
                longToast(R.string.input_grade);
                return;
            }
            // Dismissed again in LoadSubjectTask.onPostExecute.
            mLoadingDialog.show();
            new LoadSubjectTask().execute();
            break;

        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long arg3) {
        // The row's two icons double as its selection state: iv_p visible means chosen. Each tap
        // swaps them and sets or clears the matching slot in classIds and classNms.
        ImageView img1 = (ImageView) v.findViewById(R.id.iv_n);
        ImageView img2 = (ImageView) v.findViewById(R.id.iv_p);
        if(img2.getVisibility() == View.GONE) {
            img1.setVisibility(View.GONE);
            img2.setVisibility(View.VISIBLE);
            classIds[position] = adapter.getItem(position).getId();
            classNms[position] = adapter.getItem(position).getName();
        } else {
            img1.setVisibility(View.VISIBLE);
            img2.setVisibility(View.GONE);
            classIds[position] = null;
            classNms[position] = null;
        }

        // Names are joined with a comma and a tab, ids with a comma only, and null or empty slots
        // are skipped. Example: chosen classes named A and B with ids 3 and 7 build "A,\tB,\t" and
        // "3,7,". trim removes the final tab, so the last character is a comma in both, and the
        // substring leaves "A,\tB" and "3,7".
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        for (int i = 0; i < classIds.length; i++) {
            if(classIds[i] != null && classIds[i].length() != 0) {
                sb.append(classNms[i]);
                sb.append(',');
                sb.append('\t');
                sb2.append(classIds[i]);
                sb2.append(',');
            }
        }
        // drop the trailing separator; nothing selected leaves empty strings
        String names = sb.toString().trim();
        String ids = sb2.toString().trim();
        classNmsStr = names.length() == 0 ? "" : names.substring(0, names.length() - 1);
        classIdsStr = ids.length() == 0 ? "" : ids.substring(0, ids.length() - 1);
        tvClassNames.setText(classNmsStr);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fixup, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, send included, is also passed on to super.onOptionsItemSelected.
        switch (item.getItemId()) {
        case R.id.send:
            fixupCheck();
            break;

        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    private void fixupCheck() {
        // Checks run in this order and stop at the first failure with a toast, so the user hears
        // about one missing field at a time. The two times must pass SSGUtils.isTimeAfter(start,
        // end) before grade, subject and classes are checked. TextUtils.isEmpty also treats the
        // null classIdsStr left by a grade change as empty.
        if(TextUtils.isEmpty(tvStartTime.getText())) {
            longToast(R.string.input_s_time);
        } else if (TextUtils.isEmpty(tvEndTime.getText())) {
            longToast(R.string.input_e_time);
        } else if (!SSGUtils.isTimeAfter(tvStartTime.getText().toString(), tvEndTime.getText().toString())) {
            longToast(R.string.not_after_time);
        } else if (gradeId == null) {
            longToast(R.string.input_grade);
        } else if (currId == null) {
            longToast(R.string.input_subject);
        } else if (TextUtils.isEmpty(classIdsStr)) {
            longToast(R.string.input_class);
        } else {
            // Only the positive button starts the upload; cancelling leaves every choice as it
            // was.
            new AlertDialog.Builder(this).setTitle("发送作业").setMessage("您确认要向" + classNmsStr + " 发送作业吗?")
                .setPositiveButton(R.string.affirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        new FixupWorkTask().execute();
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
        }
    }
    
    /**
     * Submits the assignment off the UI thread and reports the boolean result of mDao.fixupWork.
     */
    private class FixupWorkTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... arg0) {
            // Times are sent exactly as the labels show them, in the form SSGUtils.formatDateTime
            // produced in showDateDialog.
            return mDao.fixupWork(gradeId, classIdsStr, currId, tvStartTime.getText().toString(), 
                tvEndTime.getText().toString(), title, content, teacher.getUid());
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On success the FixupWorkActivity instance, if one is registered, is closed along
            // with this screen, so both steps of the flow end together. On failure the screen and
            // its choices stay for another try.
            if(result) {
                longToast("作业发送成功.");
                if(FixupWorkActivity.getInstance() != null) {
                    FixupWorkActivity.getInstance().finish();
                }
                finish();
            } else {
                longToast("作业发送失败, 请稍后再试.");
            }
        }
    }
    
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            switch (msg.what) {
            case 0:
                gradeDialog((List<GradeBean>) msg.obj);
                break;

            case 1:
                longToast("暂无年级.");
                break;
                
            case 10:
                // The new class list is appended to the adapter, and the selection arrays are
                // recreated at the size of that list, all null, so every class starts unchosen.
                // gradeDialog calls adapter.cleanData before starting LoadClassThread, which keeps
                // adapter positions and array indexes in step.
                adapter.addData((List) msg.obj);
                adapter.notifyDataSetChanged();
                classIds = new String[((List) msg.obj).size()];
                classNms = new String[((List) msg.obj).size()];
                // SSGUtils.setListViewHeight is called again each time the rows change here and in
                // gradeDialog.
                SSGUtils.setListViewHeight(mListView);
                break;

            case 11:
                longToast("暂无班级.");
                break;
                
            default:
                break;
            }
        }

    };

    private void gradeDialog(final List<GradeBean> datas) {
        // Dialog items are built in list order, so the clicked index arg1 picks the matching
        // GradeBean from datas.
        String[] items = new String[datas.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = datas.get(i).getGradeName();
        }
        new AlertDialog.Builder(this).setIcon(R.drawable.ic_dialog_alert_holo_light)
            .setTitle(R.string.input_grade).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Picking the grade that is already selected does nothing. A different grade
                    // clears the class list, the chosen classes and the subject, because they depend
                    // on the grade, and then reloads the classes.
                    if(gradeId == null || !datas.get(arg1).getGradeId().equals(gradeId)) {
                        adapter.cleanData();
                        adapter.notifyDataSetChanged();
                        SSGUtils.setListViewHeight(mListView);
                        tvSubject.setText("");
                        currId = null;
                        tvClassNames.setText("");
                        // Setting the joined strings to null makes fixupCheck ask for classes
                        // again; the arrays themselves are replaced when the next class list
                        // reaches mHandler.
                        classIdsStr = classNmsStr = null;
                        tvGrade.setText(datas.get(arg1).getGradeName());
                        gradeId = datas.get(arg1).getGradeId();
                        new LoadClassThread(mDao, mHandler, gradeId).start();
                    }
                }
            }).create().show();
    }
    
    private class LoadSubjectTask extends AsyncTask<Void, Void, List<CurrBean>> {

        @Override
        protected List<CurrBean> doInBackground(Void... arg0) {
            // Runs on a worker thread; onClick checked that gradeId is non-null before starting
            // this task.
            return mDao.getCurrList(gradeId);
        }

        @Override
        protected void onPostExecute(List<CurrBean> result) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            // A null or empty list gets a toast and no dialog, so currId keeps any earlier choice.
            if (result != null && result.size() != 0) {
                currDialog(result);
            } else {
                longToast("此年级不存在课程列表.");
            }
        }

    }
    
    private void currDialog(final List<CurrBean> datas) {
        String[] items = new String[datas.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = datas.get(i).getName();
        }
        new AlertDialog.Builder(this).setIcon(R.drawable.ic_dialog_alert_holo_light)
                .setTitle(R.string.input_subject).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Choosing a subject only sets the label and currId; unlike a grade
                        // change, nothing else is reset.
                        tvSubject.setText(datas.get(arg1).getName());
                        currId = datas.get(arg1).getId();
                    }
                }).create().show();
    }

    private void showDateDialog(final int type) {
        // A fresh picker layout is inflated for each dialog, and initDateTimeView points the
        // picker fields at it, so the confirm handler reads the pickers of the dialog now open.
        View v = getLayoutInflater().inflate(R.layout.common_date_choice, null);
        int titleId = (type == CHOICE_TYPE_END) ? R.string.end_time : R.string.start_time;
        // The pickers start from the current text of the label being edited, so reopening the
        // dialog shows the earlier choice.
        initDateTimeView(v, (type == CHOICE_TYPE_END) 
            ? tvEndTime.getText().toString() : tvStartTime.getText().toString());
        new AlertDialog.Builder(this).setTitle(titleId).setView(v)
            .setPositiveButton(R.string.affirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                StringBuilder sb = new StringBuilder();
                // The raw string is unpadded: month 3 and minute 7 appear as "3" and "7" in the
                // y/M/d H:m:s pattern. Parsing and reformatting through SSGUtils turns it into the
                // display form that isTimeAfter and the server call later receive.
                sb.append(npYear.getValue()).append('/').append(npMonth.getValue())
                    .append('/').append(npDay.getValue()).append(' ').append(npHour.getValue())
                    .append(':').append(npMinute.getValue()).append(':').append(npSecond.getValue());
                String dtStr = SSGUtils.formatDateTime(SSGUtils.parseDateTime(sb.toString()));
                if(type == CHOICE_TYPE_END) {
                    tvEndTime.setText(dtStr);
                } else {
                    tvStartTime.setText(dtStr);
                }
            }
        }).setNegativeButton(R.string.cancel, null).show();
    }
    
    /**
     * Fills the six pickers from the parts of dtStr that SSGUtils.getDtDesc extracts, and wires
     * the day limit to year and month.
     */
    private void initDateTimeView(View v, String dtStr) {
        npYear = (NumberPicker) v.findViewById(R.id.np_year);
        npMonth = (NumberPicker) v.findViewById(R.id.np_month);
        npDay = (NumberPicker) v.findViewById(R.id.np_day);
        npHour = (NumberPicker) v.findViewById(R.id.np_hour);
        npMinute = (NumberPicker) v.findViewById(R.id.np_minute);
        npSecond = (NumberPicker) v.findViewById(R.id.np_second);
        // 年
        npYear.setMinValue(SSGUtils.getDtDesc(dtStr, SSGUtils.DateType.YEAR));
        npYear.setMaxValue(2066);
        npYear.setValue(SSGUtils.getDtDesc(dtStr, SSGUtils.DateType.YEAR));
        // 月
        npMonth.setMinValue(1);
        npMonth.setMaxValue(12);
        npMonth.setValue(SSGUtils.getDtDesc(dtStr, SSGUtils.DateType.MONTH));
        npMonth.setFormatter(NumberPicker.getTwoDigitFormatter());
        // 日
        npDay.setMinValue(1);
        // The day limit depends on both year and month, so it is set only after those two pickers
        // have their values.
        npDay.setMaxValue(SSGUtils.getMaxDayOfMonth(npYear.getValue(), npMonth.getValue()));
        npDay.setValue(SSGUtils.getDtDesc(dtStr, SSGUtils.DateType.DAY));
        npDay.setFormatter(NumberPicker.getTwoDigitFormatter());
        // 时
        npHour.setMinValue(0);
        npHour.setMaxValue(23);
        npHour.setValue(SSGUtils.getDtDesc(dtStr, SSGUtils.DateType.HOUR));
        npHour.setFormatter(NumberPicker.getTwoDigitFormatter());
        // 分
        npMinute.setMinValue(0);
        npMinute.setMaxValue(59);
        npMinute.setValue(SSGUtils.getDtDesc(dtStr, SSGUtils.DateType.MINUTE));
        npMinute.setFormatter(NumberPicker.getTwoDigitFormatter());
        // 秒
        npSecond.setMinValue(0);
        npSecond.setMaxValue(59);
        npSecond.setValue(SSGUtils.getDtDesc(dtStr, SSGUtils.DateType.SECOND));
        npSecond.setFormatter(NumberPicker.getTwoDigitFormatter());
        
        // Only year and month change how many days the month has, so only they refresh the day
        // limit.
        npYear.setOnValueChangedListener(maxDayChangeListener);
        npMonth.setOnValueChangedListener(maxDayChangeListener);
    }
    
    private NumberPicker.OnValueChangeListener maxDayChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // Reads both pickers rather than newVal, since the limit needs the year and month
            // together.
            npDay.setMaxValue(SSGUtils.getMaxDayOfMonth(npYear.getValue(), npMonth.getValue()));
        }
    };
    
}
