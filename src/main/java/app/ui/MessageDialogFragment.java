/*
 * Full-screen message dialog page. initToolbar reads the title and content from the fragment
 * arguments, fills the toolbar and the text view, and gives the close icon, share, no and mid
 * controls MessageDialogClickListener kinds 0 to 3. While the fragment is attached, the activity
 * holds it as its back-press callback. run hides the keyboard and pops the back stack, which
 * closes the page.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.base.BaseActivity;

import app.markdown.tools.AppSettings;

import app.page.BaseImmersiveFragment;

import model.RequestCallback;
import app.core.Task;

import app.data.DialogHelper;
import app.data.NavigationBarHelper;

/**
 * 消息对话框页面
 */
public class MessageDialogFragment extends BaseImmersiveFragment implements Task {

  public RequestCallback listener;
  public String content; // 内容
  public String dialogTitle; // 标题

  public MessageDialogFragment(RequestCallback listener) {
    this.listener = listener;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_message_dialog;
  }

  @Override
  public void initToolbar() {
    Bundle bundle = this.getArguments();
    // Without arguments, dialogTitle and content stay null, so the toolbar title and the text are left
    // empty.
    if (bundle != null) {
      dialogTitle = bundle.getString("title");
      content = bundle.getString("content");
      bundle.getString("ok");
      bundle.getString("no");
      bundle.getString("mid");
      bundle.getBoolean("addMid");
    }
    // Every view is looked up by id in rootView, so the fragment_message_dialog layout must
    // already be inflated.
    Toolbar toolbar = rootView.findViewById(R.id.toolbar);
    toolbar.setTitle(dialogTitle);
    // The title colour changes only when deepText is set.
    if (AppSettings.deepText) {
      toolbar.setTitleTextColor(activity.getResources()
          .getColor(R.color.toolbar_color));
    }
    toolbar.setNavigationIcon(DialogHelper.getTintedDrawable(
        R.drawable.ic_action_close, activity, AppSettings.deepText
    ));
    toolbar.setNavigationOnClickListener(new MessageDialogClickListener(this, 0));
    View shareBtn = rootView.findViewById(R.id.share);
    shareBtn.setOnClickListener(new MessageDialogClickListener(this, 1));
    CardView no = rootView.findViewById(R.id.no);
    TextView contentText = rootView.findViewById(R.id.content);
    contentText.setText(content);
    CardView mid = rootView.findViewById(R.id.mid);
    CardView ok = rootView.findViewById(R.id.ok);
    // Only the ok card gets this bottom-margin adjustment, and it gets no click listener in this
    // method.
    NavigationBarHelper.applyBottomMarginForLinear(activity, ok, 25);
    no.setOnClickListener(new MessageDialogClickListener(this, 2));
    mid.setOnClickListener(new MessageDialogClickListener(this, 3));
  }

  @Override
  public void onAttach(Context context) {
    // Sets this fragment as the activity's back-press callback and turns interception on. onDetach
    // clears both.
    super.onAttach(context);
    ((BaseActivity) getActivity()).backPressedCallback = this;
    ((BaseActivity) getActivity()).interceptBack = true;
  }

  @Override
  public void onDetach() {
    // Clearing both fields stops the activity from handing back presses to a fragment that is no
    // longer attached.
    super.onDetach();
    ((BaseActivity) getActivity()).backPressedCallback = null;
    ((BaseActivity) getActivity()).interceptBack = false;
  }

  @Override
  public void run() {
    // The keyboard is hidden before the pop so it does not stay open over the page shown next.
    DialogHelper.hideKeyboard(activity);
    activity.getSupportFragmentManager().popBackStack();
  }
}
