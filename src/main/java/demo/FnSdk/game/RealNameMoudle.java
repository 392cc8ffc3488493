/*
 * Gates game entry behind an agreement dialog, a real-name form and an age and time check. The
 * form accepts an 18-character resident ID only when its birth date is a real date and its check
 * character matches. It then keeps that yyyyMMdd date in memory and in SharedPreferences. Once a
 * date is known, showRealNameCode skips the form and goes to checkIndulge, which confirms adults
 * at once, lets minors in only inside the hour window, and finishes the activity after the allowed
 * minutes. init must run first, since every dialog, toast and preference read uses its activity.
 */
package demo.FnSdk.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.util.Calendar;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import demo.FnSdk.privacy.fnConfirmListener;

/**
 * 用户协议、实名认证与防沉迷
 */
public class RealNameMoudle {
    private static final String PREFERENCES = "RealNameMoudle";
    private static final String KEY_BIRTHDAY = "birthday";
    // 身份证前17位的加权因子与校验码（ISO 7064 MOD 11-2）
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11: remainder 0 gives '1' and remainder 2 gives 'X'.
     */
    private static final String CHECK_CODES = "10X98765432";
    private static RealNameMoudle instance;

    private Activity mActivity;
    /**
     * Defaults until the setters run: checks on, 60 minutes per session, and play from hour 20 up
     * to but not including hour 21.
     */
    private boolean indulge = true;
    private int indulgeTime = 60;
    private int indulgeStartTime = 20;
    private int indulgeEndTime = 21;
    // 已认证身份的出生日期 yyyyMMdd，未认证时为null
    private String birthday;

    /**
     * Created on first call; every caller shares this one instance, so its settings and birth date
     * carry over between activities.
     */
    public static RealNameMoudle getInstance() {
        if (instance == null) {
            instance = new RealNameMoudle();
        }
        return instance;
    }

    /**
     * Re-reads the stored birth date, so an identity verified in an earlier launch skips the form;
     * a null result means the form is shown.
     */
    public void init(Activity activity) {
        mActivity = activity;
        birthday = preferences().getString(KEY_BIRTHDAY, null);
    }

    public void setIndulge(boolean indulge) {
        this.indulge = indulge;
    }

    public void setIndulgeTime(int minutes) {
        indulgeTime = minutes;
    }

    /**
     * Hour of day from 0 to 23, compared against HOUR_OF_DAY; the start hour is allowed and the
     * end hour is not.
     */
    public void setIndulgeStartTime(int hour) {
        indulgeStartTime = hour;
    }

    public void setIndulgeEndTime(int hour) {
        indulgeEndTime = hour;
    }

    /**
     * 用户协议与隐私政策
     */
    public void setAgreement(String privacyUrl, String userUrl, final fnConfirmListener listener) {
        LinearLayout links = new LinearLayout(mActivity);
        links.setOrientation(LinearLayout.VERTICAL);
        links.addView(link("《隐私政策》", privacyUrl));
        links.addView(link("《用户协议》", userUrl));
        // Not cancelable, so back and outside touches can't close it; it ends through one of the
        // two buttons, each of which reports to the listener.
        new AlertDialog.Builder(mActivity)
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意以下协议后进入游戏")
                .setView(links)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.confirm();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private TextView link(String text, final String url) {
        TextView view = new TextView(mActivity);
        view.setText(text);
        view.setPadding(48, 16, 48, 16);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        return view;
    }

    /**
     * 实名认证：已认证过的身份不再弹窗
     */
    public void showRealNameCode(final fnConfirmListener listener) {
        if (birthday != null) {
            checkIndulge(listener);
            return;
        }
        final EditText name = new EditText(mActivity);
        name.setHint("姓名");
        final EditText idNumber = new EditText(mActivity);
        idNumber.setHint("身份证号码");
        LinearLayout form = new LinearLayout(mActivity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(name);
        form.addView(idNumber);
        // The confirm button gets no listener here. Its handler is set after show(), because
        // getButton only returns the button once the dialog is shown, and a builder listener would
        // close the dialog on every press.
        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle("实名认证")
                .setView(form)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                })
                .setCancelable(false)
                .show();
        // 输入有误时提示并保持弹窗
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uppercasing lets a lowercase x pass the ID pattern; Locale.ROOT keeps the case
                // mapping independent of the device language.
                String id = idNumber.getText().toString().trim().toUpperCase(Locale.ROOT);
                if (name.getText().toString().trim().isEmpty()) {
                    name.setError("请输入姓名");
                    return;
                }
                if (id.isEmpty()) {
                    idNumber.setError("请输入身份证号码");
                    return;
                }
                String birth = birthdayOf(id);
                if (birth == null) {
                    idNumber.setError("身份证号码不正确");
                    return;
                }
                birthday = birth;
                preferences().edit().putString(KEY_BIRTHDAY, birth).apply();
                dialog.dismiss();
                checkIndulge(listener);
            }
        });
    }

    /**
     * 18位身份证号码有效时返回其出生日期 yyyyMMdd，否则返回null
     */
    private static String birthdayOf(String id) {
        // Needs exactly 17 digits followed by a digit or an uppercase X, so a 17-character number
        // fails here.
        if (!id.matches("\\d{17}[\\dX]")) {
            return null;
        }
        String birth = id.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        // Strict parsing rejects impossible dates such as 19900230 instead of rolling them into
        // March.
        format.setLenient(false);
        try {
            format.parse(birth);
        } catch (ParseException e) {
            return null;
        }
        // For 110105199003071239 the weighted sum is 190; 190 % 11 is 3, and CHECK_CODES[3] is
        // '9', which matches the last character.
        int sum = 0;
        for (int i = 0; i < WEIGHTS.length; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == id.charAt(17) ? birth : null;
    }

    /**
     * 防沉迷：未成年人只能在允许的时段内游戏，且不超过允许的时长
     */
    private void checkIndulge(fnConfirmListener listener) {
        Calendar now = Calendar.getInstance();
        // Today as a yyyyMMdd number; for example, 1 June 2030 becomes 20300601.
        int today = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        // Adding 180000 moves the birth date 18 years on, and yyyyMMdd numbers order like dates.
        // For example, 20150601 + 180000 = 20330601 is above 20300601, so that holder is a minor.
        // birthday must already be set.
        boolean adult = today >= Integer.parseInt(birthday) + 18 * 10000;
        if (adult || !indulge) {
            listener.confirm();
            return;
        }
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // With hours 20 and 21, a time of 20:59 passes, while 19:59 and 21:00 are refused.
        if (hour < indulgeStartTime || hour >= indulgeEndTime) {
            showNotice();
            listener.cancel();
            return;
        }
        listener.confirm();
        // The activity is captured now, so a later init with another activity doesn't change which
        // one is finished.
        final Activity activity = mActivity;
        // Runs on the main thread after indulgeTime minutes, e.g. 60 × 60 × 1000 = 3,600,000 ms.
        // Each allowed call schedules its own timer.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                showNotice();
                activity.finish();
            }
        }, indulgeTime * 60 * 1000L);
    }

    private void showNotice() {
        Toast.makeText(mActivity, "根据防沉迷规定，未成年人仅可在" + indulgeStartTime + "时至" + indulgeEndTime
                + "时进入游戏，每次不超过" + indulgeTime + "分钟", Toast.LENGTH_LONG).show();
    }

    private SharedPreferences preferences() {
        return mActivity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
