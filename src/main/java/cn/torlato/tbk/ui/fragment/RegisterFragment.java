/*
 * Shows the registration form: inflates the layout, answers the register button with a toast
 * alone, and one second later tries to open the soft keyboard on the email field. It also marks
 * the page start and end for analytics in onResume and onPause.
 */
package cn.torlato.tbk.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.torlato.tbk.R;

import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterFragment extends Fragment {
    private EditText mEtEmail;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.register_layout,container,false);

        Button register_button=view.findViewById(R.id.register_button);
        mEtEmail=view.findViewById(R.id.email_register_dittext);
        // The handler reads no field and sends nothing; it only shows a toast.
        register_button.setOnClickListener((clickedView)->{

            Toast.makeText(getActivity(),"注册",Toast.LENGTH_SHORT).show();
        });
        showSoftInputLater();
        return view;
    }

    /**
     * 延迟一秒后弹出软键盘
     */
    private void showSoftInputLater() {

        // The task runs on the Timer's background thread one second after onCreateView; if the
        // fragment has lost its activity by then, it returns without acting.
        new Timer().schedule(new TimerTask() {

            @Override

            public void run() {

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (inputManager != null) {

                    //显示或者隐藏输入法

                    if (!inputManager.showSoftInput(mEtEmail, InputMethodManager.SHOW_FORCED)) {
                        // When showSoftInput reports that no keyboard was shown, toggling forces
                        // it open.
                        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }

                }
            }

        }, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RegisterFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegisterFragment");
    }
}
