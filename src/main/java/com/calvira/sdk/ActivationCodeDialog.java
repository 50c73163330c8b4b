/*
 * Shows a dialog where the user enters an activation code for the account named in its arguments,
 * then sends the code to the server for checking. newInstance puts the name and type into a Bundle
 * and sets the listener. onCreateView inflates the layout, reads the arguments and then sets up
 * the views, so readArguments must run before setupView picks the description text. The confirm
 * button stays disabled while the field is empty. A click builds a GameActivationCodeRequest; on
 * success the dialog calls the listener and closes. The client's cancel is called when the view is
 * destroyed.
 */
package com.calvira.sdk;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.data.request.GameActivationCodeRequest;
import com.calvira.sdk.http.data.response.DataResponse;
import com.calvira.sdk.util.common.ToastUtil;

public class ActivationCodeDialog extends BaseDialog.Fragment implements View.OnClickListener{

    private ImageView iv_back;
    private TextView tv_describe;
    private EditText et_code;
    private Button btn_confirm;
    private String paramName;   //账号
    private String paramType;   //1 无激活码  2 有激活码过期
    /**
     * Held per dialog so that onDestroyView can cancel the request this dialog started.
     */
    protected NetworkClient networkClient = new NetworkClient();
    public interface ActivationListener{
        void onActivated();
    }
    /**
     * Set only by newInstance or setActivationListener and not kept in the argument Bundle, so it
     * can be null; onSuccess checks for that.
     */
    private ActivationListener listener;
    private void dismissDialog() {
        dismiss();
    }
    private void readArguments(){
        Bundle arguments = getArguments();
        // With no arguments, paramName and paramType stay null: no description is set and the
        // request carries a null login name.
        if (arguments == null){
            return;
        }
        paramName = arguments.getString("PARAM_NAME");
        paramType = arguments.getString("PARAM_TYPE");
    }
    private void setupView(){
        bindViews();
        // Starts disabled because the field starts empty; the watcher below then toggles it on
        // every edit.
        btn_confirm.setEnabled(false);
        et_code.requestFocus();
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even only spaces, enables the button; clearing the field
                // disables it again.
                if (!s.toString().isEmpty()){
                    setSubmitEnabled(true);
                }else {
                    setSubmitEnabled(false);
                }
            }
        });
        // Type "1" also relabels the button; type "2" keeps the layout's label; any other value
        // leaves both texts as the layout defines them.
        if ("1".equals(paramType)){
            tv_describe.setText("激活码仅可使用一次,用后即废!");
            btn_confirm.setText("注册");
        }else if ("2".equals(paramType)){
            tv_describe.setText("激活有效期限已过,需使用新激活码激活!");
        }
    }
    private void bindViews(){
        // Views are looked up by resource name through ResourceHelper, so these names must match
        // the ids in the dialog_game_activation_code layout.
        iv_back = (ImageView)ResourceHelper.getInstance(getActivity()).findView(rootView,"iv_back");
        tv_describe = (TextView)ResourceHelper.getInstance(getActivity()).findView(rootView,"tv_describe");
        et_code = (EditText)ResourceHelper.getInstance(getActivity()).findView(rootView,"et_code");
        btn_confirm = (Button)ResourceHelper.getInstance(getActivity()).findView(rootView,"btn_confirm");
    }
    private void submitActivationCode(){
        GameActivationCodeRequest gameActivationCodeRequest = new GameActivationCodeRequest();
        gameActivationCodeRequest.setLoginName(paramName);
        String code = et_code.getText().toString();
        // Guards against an empty code even though the button is normally disabled then.
        if ( TextUtils.isEmpty(code)){
            ToastUtil.showFailToast("请输入激活码",getContext());
            return;
        }
        gameActivationCodeRequest.checkType = "101";
        gameActivationCodeRequest.activationCode = code;
        networkClient.verifyActivationCode(RequestFactory.create(gameActivationCodeRequest),new NetworkClient.ResponseCallback<DataResponse<Object>>(){

            @Override
            public void onSuccess(DataResponse<Object> dataResponse) {
                if (listener!=null){
                    listener.onActivated();
                }
                // Allowing state loss lets the dialog close even when the callback arrives after
                // the host has saved its state.
                dismissAllowingStateLoss();
            }

            @Override
            public void onError(XJNetworkException e) {
                // The server's error text is shown and logged, and the dialog stays open so the
                // user can retry.
                ToastUtil.showFailToast(e.getMessage(),getContext());
                LogUtil.getInstall().d("激活码验证失败："+e.getMessage());
            }
        });
    }
    @Override
    public void registerListeners() {
        super.registerListeners();
        // These views are bound in onCreateView, so this must run after the view exists.
        iv_back.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void unregisterListeners() {
        super.unregisterListeners();
        iv_back.setOnClickListener(null);
        btn_confirm.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Compares ids taken from the bound views, because the views were found by name rather
        // than through fixed R ids.
        if (id == iv_back.getId()) {
            dismissDialog();
        }else if (id == btn_confirm.getId()){
            submitActivationCode();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ResourceHelper.getInstance(getActivity()).inflateLayout("dialog_game_activation_code");
        readArguments();
        setupView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the request when the view goes away, before a late reply can act on views that
        // no longer exist.
        networkClient.cancel();
    }
    public static ActivationCodeDialog newInstance(String name, String type, ActivationListener listener) {
        Bundle args = new Bundle();
        args.putString("PARAM_NAME",name);
        args.putString("PARAM_TYPE",type);
        ActivationCodeDialog dialog = new ActivationCodeDialog();
        dialog.setArguments(args);
        dialog.setActivationListener(listener);
        return dialog;
    }
    public void setActivationListener(ActivationListener listener){
        this.listener = listener;
    }
    /**
     * Swaps the background together with the enabled state, so the button shows pink when it can
     * be pressed and gray when it cannot.
     */
    private void setSubmitEnabled(boolean enabled){
        if (enabled){
            btn_confirm.setEnabled(true);
            btn_confirm.setBackground(ResourceHelper.getInstance(getActivity()).getDrawable("border_shape_txv_solid_pink"));
        }else {
            btn_confirm.setEnabled(false);
            btn_confirm.setBackground(ResourceHelper.getInstance(getActivity()).getDrawable("border_shape_txv_solid_gray"));
        }
    }
}
