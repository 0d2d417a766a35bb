// Stand-in for UpdateAppUtils (listener.OnBtnClickListener): a dialog button's click; return true to stop the default action.
package listener;

public interface OnBtnClickListener {
    boolean onClick();
}
