/*
 * Loads the user's bonuses and an optional voucher offer, and lets the user choose a bonus or
 * redeem a voucher code. getTaskRegistrations maps three task ids to controller calls: fetch the
 * list, set a bonus by code, and activate a voucher. onTaskSuccess and onTaskFailure branch on the
 * same ids. Choosing a bonus or submitting a voucher first opens a confirmation AlertDialog, and
 * its positive button starts the matching task. A successful bonus or voucher change calls
 * refresh(). After a bonus change, cached data of the overview and top-up screens is also dropped.
 * A floating button opens a card-number dialog and is shown only while no card number is stored.
 */
package com.selnovo.tutan.ui.bonus;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnovo.android.commons.util.Toasts;
import com.selnovo.android.commons.util.ViewUtils;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.bonus.BonusController;
import com.selnovo.tutan.logic.login.LoginController;
import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.model.bonus.Bonus;
import com.selnovo.tutan.model.bonus.BonusList;
import com.selnovo.tutan.model.core.GeneralErrorException;
import com.selnovo.tutan.model.core.ProductResponse;
import com.selnovo.tutan.model.product.Product;
import com.selnovo.tutan.ui.card.GarrimexNumberCardDialog;
import com.selnovo.tutan.ui.core.FragmentDataCache;
import com.selnovo.tutan.ui.core.TutanPullToRefreshFragment;
import com.selnovo.tutan.ui.overview.OverviewFragment;
import com.selnovo.tutan.ui.topup.AutomaticTopUpFragment;
import com.selnovo.tutan.ui.topup.ManualTopUpFragment;
import com.selnovo.tutan.utils.DeviceUtils;
import com.selnovo.tutan.utils.Log;
import com.selnovo.tutan.utils.TaskUtils;
import com.google.common.collect.Lists;
import com.squareup.picasso.Picasso;

import cz.garrimex.sazkamobil.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class BonusFragment extends TutanPullToRefreshFragment {


    @BindView(R.id.bonus_list)
    ViewGroup list;
    @BindView(R.id.bonus_progress)
    ProgressBar progress;
    @BindView(R.id.bonus_header)
    TextView header;

    @BindView(R.id.bonus_header_subtitle)
    TextView headerSubtitle;
    @BindView(R.id.bonus_voucher)
    LinearLayout voucherLayout;

    @BindView(R.id.add_garrimex_card)
    FloatingActionButton addGarrimexCard;


    private LayoutInflater layoutInflater;
    /**
     * Assigned only when showVoucherSubmit builds the voucher form, so it can still be null when a
     * voucher result arrives.
     */
    private EditText voucherInput;
    private LoginController loginController;
    private BonusController bonusController;
    /**
     * Created once in onViewCreated and reused for every click on the add-card button.
     */
    GarrimexNumberCardDialog garrimexCardDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both controllers come from the application, which must be a TutanApplication.
        bonusController = ((TutanApplication) getActivity().getApplication()).getBonusController();
        loginController = ((TutanApplication) getActivity().getApplication()).getLoginController();
        layoutInflater = getActivity().getLayoutInflater();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bonus, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the next line reads addGarrimexCard.
        ButterKnife.bind(this, view);


        // The button is visible only while getCardNumber() is absent.
        ViewUtils.setVisibleOrInvisible(!loginController.getCardNumber().isPresent(),
                addGarrimexCard);
        garrimexCardDialog = GarrimexNumberCardDialog.newInstance();
        // Rechecks after the dialog closes, so adding a card there hides the button without a
        // reload.
        garrimexCardDialog.setDismissListener(new GarrimexNumberCardDialog.OnDismissListener() {
            @Override
            public void onDismissed() {
                ViewUtils.setVisibleOrInvisible(!loginController.getCardNumber().isPresent(),
                        addGarrimexCard);
            }
        });
    }

    /**
     * Parameter types differ per task: nothing for the fetch, the bonus code for set, and a
     * two-element String array for the voucher.
     */
    @Override
    protected List<TaskFactoryRegistration> getTaskRegistrations() {
        List<TaskFactoryRegistration> registrations = new ArrayList<TaskFactoryRegistration>();
        registrations.add(new TaskFactoryRegistration(R.id.task_bonus_get,
                new SimpleServiceTaskFactory<Object, BonusList>() {

                    @Override
                    protected BonusList performTask(Object ignored) {
                        return bonusController.getBonuses();
                    }
                }));

        registrations.add(new TaskFactoryRegistration(R.id.task_bonus_set,
                new SimpleServiceTaskFactory<String, Boolean>() {

                    @Override
                    protected Boolean performTask(String code) {
                        return bonusController.setBonus(code);
                    }
                }));

        registrations.add(new TaskFactoryRegistration(R.id.task_bonus_activate_voucher,
                new SimpleServiceTaskFactory<String[], ProductResponse>() {

                    @Override
                    protected ProductResponse performTask(String[] p) {
                        // p[0] is the code the user typed and p[1] is the voucher product's code,
                        // matching the array built in confirmVoucherActivation.
                        return bonusController.activateVoucher(p[0], p[1]);
                    }
                }));

        return registrations;
    }

    @Override
    protected PullToRefreshLayout getRefreshLayout() {
        return (PullToRefreshLayout) getActivity().findViewById(com.selnovo.tutan.R.id.bonus_ptr);
    }

    @Override
    protected List<Long> getTaskIds() {
        // Only the fetch task is listed here. Ids are ints and are widened to long.
        return Lists.newArrayList(
                (long) R.id.task_bonus_get
        );
    }

    @Override
    protected void onTaskSuccess(long taskId, Object parameter, Object result) {
        if (taskId == R.id.task_bonus_get) {
            progress.setVisibility(View.GONE);
            header.setVisibility(View.VISIBLE);
            final BonusList bonusList = (BonusList) result;
            // Only the first voucher reward is shown, and nothing is built when the list is null
            // or empty.
            if(bonusList.getVoucherRewards() != null && !bonusList.getVoucherRewards().isEmpty())
                showVoucherSubmit(bonusList.getVoucherRewards().get(0));

            // Only prepaid users get the header text and bonus items. For other users the header
            // and subtitle are hidden.
            if (loginController.isPrepaid()) {
                setHeaderText(bonusList.getMessage());
                showBonuses(bonusList.getBonuses());
            } else {
                header.setVisibility(View.GONE);
                headerSubtitle.setVisibility(View.GONE);
            }
        } else if (taskId == R.id.task_bonus_set) {
            // Reloading moves the chosen marker to the new bonus. The three caches are removed so
            // those screens load fresh data next time.
            refresh();
            FragmentDataCache.getInstance().removeAll(OverviewFragment.class);
            FragmentDataCache.getInstance().removeAll(ManualTopUpFragment.class);
            FragmentDataCache.getInstance().removeAll(AutomaticTopUpFragment.class);
        } else if (taskId == R.id.task_bonus_activate_voucher) {
            ProductResponse bonusResponse = (ProductResponse) result;
            // There are three outcomes: success, a list of conflicting products, or a general
            // error.
            if (bonusResponse.isSuccessful()) {
                Toasts.showLongResource(R.string.bonus_voucher_activated);
                refresh();
                if (voucherInput != null)
                    voucherInput.setText("");
            } else if (!bonusResponse.getCollisions().isEmpty()) {
                // Each conflicting product adds one line. For products A and B the toast reads the
                // collision message, then A, then B.
                String collisionsText = getString(R.string.product_activate_collision);
                for (Product product : bonusResponse.getCollisions()) {
                    collisionsText += "\n" + product.getName();
                }
                Toasts.showLongText(collisionsText);

            } else {
                Toasts.showLongResource(R.string.bonus_voucher_error_general);
            }
        }
    }

    @Override
    protected void onTaskFailure(long taskId, Object parameter, Throwable e) {
        // After a failed set, the list is fetched again so the shown choices match the server.
        if (taskId == R.id.task_bonus_set) {
            Log.d("BonusFragment", "Task service ended with exception, e: " + e);
            Toasts.showLongResource(R.string.service_failed);
            TaskUtils.getTaskManager().startTask(R.id.task_bonus_get, null);
        } else if (taskId == R.id.task_bonus_get) {
            progress.setVisibility(View.GONE);
        } else if (taskId == R.id.task_bonus_activate_voucher) {
            if (e instanceof GeneralErrorException) {
                // One toast is shown per error. Code VOUCHER_USED, in any letter case, gives the
                // already-used message, and other codes give the general one. An empty error list
                // shows no toast.
                for (GeneralErrorException.Error err : ((GeneralErrorException) e).getErrors()) {
                    if ("VOUCHER_USED".equalsIgnoreCase(err.getCode()))
                        Toasts.showLongResource(R.string.bonus_voucher_already_used);
                    else
                        Toasts.showLongResource(R.string.bonus_voucher_error_general);
                }
            } else
                Toasts.showLongResource(R.string.bonus_voucher_error_general);

        }
    }

    /**
     * Splits at the first newline. For "Top\nMore" the header is "Top" and the subtitle is "More".
     * If there is no newline (-1) or the text starts with one (0), the whole text goes in the
     * header and the subtitle is hidden. text must not be null.
     */
    private void setHeaderText(String text) {
        int index = text.indexOf("\n");
        if (index < 1) {
            header.setText(text);
            headerSubtitle.setVisibility(View.GONE);
        } else {
            header.setText(text.substring(0, index));
            headerSubtitle.setVisibility(View.VISIBLE);
            headerSubtitle.setText(text.substring(index + 1));
        }
    }

    @SuppressLint("InflateParams")
    private void showBonuses(List<Bonus> bonuses) {
        // Returns before removeAllViews, so an empty or null result leaves previously shown items
        // in place.
        if (bonuses == null || bonuses.isEmpty())
            return;

        // Clearing first keeps a refresh from duplicating items.
        list.removeAllViews();
        for (final Bonus bonus : bonuses) {
            // The list is passed only for layout parameters. The item is attached later, by
            // addView.
            View bonusView = layoutInflater.inflate(R.layout.bonus_item, list, false);
            ((TextView) bonusView.findViewById(com.selnovo.tutan.R.id.bonus_item_name)).setText(bonus.getName());
            if (bonus.getDescription() != null) {
                ((TextView) bonusView.findViewById(com.selnovo.tutan.R.id.bonus_item_decription)).setText(bonus.getDescription());
                bonusView.findViewById(com.selnovo.tutan.R.id.bonus_item);
            }

            ImageView banner = (ImageView) bonusView.findViewById(com.selnovo.tutan.R.id.bonus_banner);
            // Picasso loads the banner asynchronously, so the item is added before its image
            // arrives.
            Picasso.get()
                    .load(bonus.getImageUrl())
                    .into(banner);
            TextView chosen = (TextView) bonusView.findViewById(com.selnovo.tutan.R.id.bonus_item_chosen);
            Button submit = (Button) bonusView.findViewById(com.selnovo.tutan.R.id.bonus_item_submit);
            // A null chosen value counts as not chosen.
            boolean isChecked = Boolean.TRUE.equals(bonus.getChosen());
            // Exactly one of the chosen label and the submit button is visible.
            ViewUtils.setVisibleOrInvisible(isChecked, chosen);
            ViewUtils.setVisibleOrInvisible(!isChecked, submit);


            submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    confirmBonusActivation(bonus);
                }
            });
            list.addView(bonusView);
        }
    }

    private void showVoucherSubmit(final Product voucher) {
        // When the user has no voucher reward, the section is hidden and nothing else is built.
        if (!loginController.isVoucherReward()){
            voucherLayout.setVisibility(View.GONE);
            return;
        }
        // Clearing first keeps a later refresh from stacking a second copy of the voucher section.
        voucherLayout.removeAllViews();
        // Two views are built: the submit form and the offer card. The card is added first and the
        // form below it.
        final View voucherSubmitView = layoutInflater.inflate(R.layout.bonus_voucher_submit, list, false);
        TextView voucherDescription = (TextView) voucherSubmitView.findViewById(com.selnovo.tutan.R.id.bonus_voucher_item_decription);

        View voucherItem = layoutInflater.inflate(R.layout.bonus_voucher_christmas, list, false);

        final TextView voucherUnit = (TextView) voucherItem.findViewById(com.selnovo.tutan.R.id.bonus_voucher_unit);
        final TextView voucherItemSubHeader = (TextView) voucherItem.findViewById(com.selnovo.tutan.R.id.bonus_voucher_item_sub_header);
        final TextView voucherChosen = (TextView) voucherItem.findViewById(com.selnovo.tutan.R.id.bonus_voucher_item_chosen);
        final Button voucherSelect = (Button) voucherItem.findViewById(com.selnovo.tutan.R.id.bonus_voucher_item_select);


        // Postpaid users see the SMS unit and everyone else sees minutes.
        if (loginController.isPostpaid()) {
            voucherUnit.setText(getString(R.string.bonus_voucher_unit_sms));
        } else {
            voucherUnit.setText(getString(R.string.bonus_voucher_unit_minutes));
        }
        voucherSubmitView.setBackgroundColor(getResources().getColor(R.color.yellow));

        voucherChosen.setVisibility(View.GONE);
        // Select only makes the submit form visible. It starts no task.
        voucherSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voucherSubmitView.setVisibility(View.VISIBLE);
            }
        });


        Button verifyButton = (Button) voucherSubmitView.findViewById(com.selnovo.tutan.R.id.bonus_voucher_item_verify_button);
        // Kept in the field so a successful activation can clear the entered code.
        voucherInput = (EditText) voucherSubmitView.findViewById(com.selnovo.tutan.R.id.bonus_voucher_submit_input);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code  = voucherInput.getText().toString();
                // Empty input is ignored, and no confirmation appears.
                if(!TextUtils.isEmpty(code))
                    confirmVoucherActivation(code, voucher);
            }
        });

        voucherItemSubHeader.setText(voucher.getName());
        // Html.fromHtml renders the string's markup, and LinkMovementMethod makes its links
        // clickable.
        voucherDescription.setText(Html.fromHtml(getString(R.string.bonus_voucher_description)));
        voucherDescription.setMovementMethod(LinkMovementMethod.getInstance());
        voucherLayout.addView(voucherItem);
        voucherLayout.addView(voucherSubmitView);
    }

    /**
     * Confirming starts task_bonus_set with the bonus code. The negative button has no listener
     * and just closes the dialog.
     */
    private void confirmBonusActivation(final Bonus bonus) {
        new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle)
                .setMessage(getString(R.string.bonus_warning_text, bonus.getName()))
                .setTitle(R.string.bonus_warning_title)
                .setPositiveButton(R.string.bonus_warning_possitive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getTaskManager().startTask(R.id.task_bonus_set, bonus.getCode());
                    }
                })
                .setNegativeButton(R.string.bonus_warning_negative, null)
                .show();
    }

    /**
     * The keyboard is hidden before the task starts. The array order {code, product code} must
     * match what performTask reads.
     */
    private void confirmVoucherActivation(final String code, final Product product) {
        new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle)
                .setMessage(getString(R.string.bonus_voucher_warning_text, product.getName()))
                .setTitle(R.string.bonus_warning_title)
                .setPositiveButton(R.string.bonus_warning_possitive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeviceUtils.hideKeyboard(getActivity());
                        getTaskManager().startTask(R.id.task_bonus_activate_voucher, new String[]{code, product.getCode()});
                    }
                })
                .setNegativeButton(R.string.bonus_warning_negative, null)
                .show();
    }

    @OnClick(R.id.add_garrimex_card)
    public void onAddGarrimexCardClicked(){
        garrimexCardDialog.show(getFragmentManager(), "GarrimexNumberCardDialog");
    }
}
