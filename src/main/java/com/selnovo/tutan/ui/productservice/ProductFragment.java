/*
 * Shows a subscriber's assigned voice/SMS and data products and lets them buy, renew or deactivate
 * them through background tasks. Loading runs the task whose id getTaskIds returns, and the
 * resulting AssignedProducts reaches onTaskSuccess. That method fills the voice and data lists by
 * inflating one panel per product and binding its text, usage meters and action buttons. Button
 * clicks open confirmation dialogs that start activation or deactivation tasks on the shared task
 * manager; results come back to onTaskSuccess or onTaskFailure, which show toasts and, after a
 * success, call refresh to reload. Prepaid and postpaid accounts, as reported by the login
 * controller, get different layouts and button sets.
 */
package com.selnovo.tutan.ui.productservice;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnovo.android.commons.util.Toasts;
import com.selnovo.android.commons.util.ViewUtils;
import com.selnovo.droidtasks.TaskManager;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.login.LoginController;
import com.selnovo.tutan.logic.product.ProductController;
import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.model.core.GeneralErrorException;
import com.selnovo.tutan.model.core.ProductResponse;
import com.selnovo.tutan.model.product.AssignedProducts;
import com.selnovo.tutan.model.product.AvailableProduct;
import com.selnovo.tutan.model.product.Product;
import com.selnovo.tutan.model.product.ProductActivateRequest;
import com.selnovo.tutan.model.product.ProductDeactivateRequest;
import com.selnovo.tutan.model.product.UnitMeter;
import com.selnovo.tutan.ui.core.Animations;
import com.selnovo.tutan.ui.core.TutanPullToRefreshFragment;
import com.selnovo.tutan.utils.FormatUtils;
import com.selnovo.tutan.utils.IntentUtils;
import com.selnovo.tutan.utils.TaskUtils;
import com.google.common.collect.Lists;

import cz.garrimex.sazkamobil.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

/**
 * The overridden task hooks below come from the pull-to-refresh base fragment; this class only
 * supplies factories, ids and result handling.
 */
public final class ProductFragment extends TutanPullToRefreshFragment {

    /**
     * Holds the send-configuration button and is shown only for postpaid accounts, as set in
     * onViewCreated.
     */
    @BindView(R.id.send_configuration_container)
    ViewGroup sendConfigurationContainer;

    /**
     * Rebuilt on every product load; each product panel is followed by a divider view.
     */
    @BindView(R.id.product_items_voice)
    ViewGroup voiceProductList;

    /**
     * Wraps the voice list so the whole section can be hidden for postpaid accounts that have no
     * campaign product.
     */
    @BindView(R.id.product_items_voice_container)
    ViewGroup voiceProductListContainer;

    /**
     * Rebuilt on every load with assigned data products or, for postpaid accounts without any,
     * with purchasable offers.
     */
    @BindView(R.id.product_items_data)
    ViewGroup dataProductList;

    /**
     * Taken from the activity in onCreate and used for all item panels; the onCreateView parameter
     * of the same name shadows it there.
     */
    private LayoutInflater inflater;

    /**
     * Answers isPostpaid and isPrepaid, which pick the layout and the action set used for every
     * panel.
     */
    private LoginController loginController;
    /**
     * Used by the assigned-products factory; the activation and deactivation factories fetch their
     * own controller.
     */
    private ProductController productController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onViewCreated and the task callbacks, so these fields are set
        // before any panel is inflated.
        inflater = getActivity().getLayoutInflater();
        loginController = TutanApplication.getInstance().getLoginController();
        productController = TutanApplication.getInstance().getProductController();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before the visibility call below and before any task result, because
        // all @BindView fields stay null until then.
        ButterKnife.bind(this, view);
        ViewUtils.setVisibleOrGone(loginController.isPostpaid(), sendConfigurationContainer);
    }

    /**
     * Returns three factories keyed by task id; the assigned-products factory ignores its request
     * object and just asks the controller for the current products.
     */
    @Override
    protected List<TaskFactoryRegistration> getTaskRegistrations() {
        List<TaskFactoryRegistration> taskFactories = new ArrayList<>();
        taskFactories.add(new TaskFactoryRegistration(R.id.task_available_produts, new SimpleServiceTaskFactory<Object, AssignedProducts>() {
            @Override
            protected AssignedProducts performTask(Object request) {
                return productController.getAssignedProducts();
            }
        }));
        // Activation and deactivation results reach onTaskSuccess and onTaskFailure under these
        // ids.
        taskFactories.add(new TaskFactoryRegistration(R.id.task_product_activated, new ProductActivationTaskFactory()));
        taskFactories.add(new TaskFactoryRegistration(R.id.task_product_deactivated, new ProductDeactivationTaskFactory()));
        return taskFactories;
    }

    /**
     * Only the product-list task id is returned; the activation and deactivation ids are
     * registered above but started only from the dialogs.
     */
    @Override
    protected List<Long> getTaskIds() {
        return Lists.newArrayList(
                (long) R.id.task_available_produts
        );
    }

    /**
     * Dispatches on the task id; the request is unused and the result is cast to the type its
     * factory produces.
     */
    @Override
    protected void onTaskSuccess(long taskId, Object request, Object result) {
        if (taskId == R.id.task_available_produts) {
            showContent();
            AssignedProducts assignedProducts = (AssignedProducts) result;
            // Voice panels take the voice/SMS products and offers, data panels the data ones; both
            // clear and rebuild their list.
            showVoiceProducts(assignedProducts.getVoiceSms(), assignedProducts.getAvailableVoiceSms());
            showDataProducts(assignedProducts.getData(), assignedProducts.getAvailableData());

        } else if (taskId == R.id.task_product_deactivated) {
            // Any completed deactivation is reported as success and the list is reloaded to show
            // the new state.
            Toasts.showLongResource(R.string.product_deactivated);
            refresh();
        } else if (taskId == R.id.task_product_activated) {
            ProductResponse productResponse = (ProductResponse) result;
            // An unsuccessful response is not a task failure, so it is handled here instead of in
            // onTaskFailure.
            if (productResponse.isSuccessful()) {
                Toasts.showLongResource(R.string.product_activated);
                refresh();
            } else {
                // Colliding products are appended one per line; for example two collisions give
                // the collision text followed by two product names on separate lines.
                if (!productResponse.getCollisions().isEmpty()) {
                    String message = getString(R.string.product_activate_collision);
                    for (Product product : productResponse.getCollisions()) {
                        message += "\n" + product.getName();
                    }
                    Toasts.showLongText(message);
                } else {
                    Toasts.showLongResource(R.string.product_activated_failed);
                }
            }
        }
    }

    /**
     * Activation failures go through showError for a code-specific message; a failed load only
     * reveals the content area, leaving the lists as they were.
     */
    @Override
    protected void onTaskFailure(long taskId, Object request, Throwable t) {
        if (taskId == R.id.task_product_activated) {
            showError(t);

        } else if (taskId == R.id.task_product_deactivated) {
            Toasts.showLongResource(R.string.product_deactivated_failed);
        } else if (taskId == R.id.task_available_produts) {
            showContent();
        }
    }

    /**
     * Opens a fixed web page through IntentUtils; the button sits in the container that only
     * postpaid accounts see.
     */
    @OnClick(R.id.send_configuration_button)
    public void onSendConfigurationClick() {
        IntentUtils.openUrl(Uri.parse("https://p12015.mobilethink.net/vodafone_cz-mt-web-portal-s107/"), getActivity());
    }

    /**
     * Swaps the spinner for the content; getView must be non-null, so this relies on the view
     * still existing when a task finishes.
     */
    private void showContent() {
        getView().findViewById(R.id.product_progress).setVisibility(View.GONE);
        getView().findViewById(R.id.product_view).setVisibility(View.VISIBLE);
    }

    /**
     * For postpaid accounts only products flagged as campaign products are shown and they get no
     * meter panel; for prepaid accounts every product is shown with meters chosen by its category,
     * or a placeholder with a chooser button when the list is empty.
     */
    private void showVoiceProducts(List<Product> products, final List<AvailableProduct> availableProducts) {
        // Old panels are removed first because this runs again after every refresh.
        voiceProductList.removeAllViewsInLayout();

        if (loginController.isPostpaid()) {
            // The container is hidden entirely when no campaign product exists, so postpaid users
            // see no empty voice section.
            if (containsChristmasCampaign(products)) {
                ViewUtils.setVisible(voiceProductListContainer);
                for (Product product : products) {
                    if (product.isChristmasCampaign()) {
                        View view = inflater.inflate(R.layout.product_item_panel_xmass, voiceProductList, false);
                        bindProductView(view, product, voiceProductList, availableProducts);
                        bindProductActions(product, availableProducts, view);
                        voiceProductList.addView(view);
                        voiceProductList.addView(inflater.inflate(R.layout.view_product_divider, voiceProductList, false));
                    }
                }
            } else {
                ViewUtils.setGone(voiceProductListContainer);
            }
        } else {
            if (products.isEmpty()) {
                voiceProductList.addView(inflater.inflate(R.layout.product_empty_item_panel, voiceProductList, false));
                // Lookup through the list finds the chooser button of the placeholder just added,
                // since the list was cleared above.
                voiceProductList.findViewById(R.id.product_choose_new).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openProductList(availableProducts);
                    }
                });
            } else {

                for (Product product : products) {
                    View view;
                    // Campaign products use their own panel layout but still get the same bindings
                    // and meters.
                    if (product.isChristmasCampaign()) {
                        view = inflater.inflate(R.layout.product_item_panel_xmass, voiceProductList, false);
                    } else {
                        view = inflater.inflate(R.layout.product_item_panel, voiceProductList, false);
                    }
                    bindProductView(view, product, voiceProductList, availableProducts);

                    LinearLayout progress = (LinearLayout) view.findViewById(R.id.product_item_progress_view);
                    ProgressValues progressValues = collectProgressValues(product.getUnitsMeters());

                    // Categories compare ignoring case; a product in any other category keeps an
                    // empty progress area.
                    if (product.getCategory().equalsIgnoreCase("VOICE_SMS")) {
                        // This layout is attached directly via attachToRoot, while the
                        // single-meter layouts below are added by hand; minutes go to the left
                        // meter and SMS to the right one.
                        inflater.inflate(R.layout.product_both_progress_panel, progress, true);
                        bindProgress(progress, progressValues, "MINUTES", true);
                        bindProgress(progress, progressValues, "SMS", false);
                    } else if (product.getCategory().equalsIgnoreCase("VOICE")) {
                        progress.addView(inflater.inflate(R.layout.product_left_progress_panel, progress, false));
                        bindProgress(progress, progressValues, "MINUTES", true);
                    } else if (product.getCategory().equalsIgnoreCase("SMS")) {
                        progress.addView(inflater.inflate(R.layout.product_left_progress_panel, progress, false));
                        bindProgress(progress, progressValues, "SMS", true);
                    }
                    bindProductActions(product, availableProducts, view);

                    voiceProductList.addView(view);
                    voiceProductList.addView(inflater.inflate(R.layout.view_product_divider, voiceProductList, false));
                }
            }
        }
    }

    /**
     * Returns false for a null or empty list and true as soon as one product carries the campaign
     * flag.
     */
    private boolean containsChristmasCampaign(List<Product> products) {
        if (products == null || products.isEmpty()) {
            return false;
        }
        for (Product product : products) {
            if (product.isChristmasCampaign()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the data section in up to three passes: a chooser placeholder for prepaid accounts
     * without products, purchasable offers for postpaid accounts without products, and one metered
     * panel per assigned product, which is the only pass with content once products is non-empty.
     */
    private void showDataProducts(final List<Product> products, final List<AvailableProduct> availableProducts) {
        dataProductList.removeAllViewsInLayout();
        if (products.isEmpty() && loginController.isPrepaid()) {
            dataProductList.addView(inflater.inflate(R.layout.product_empty_item_panel, voiceProductList, false));
            dataProductList.findViewById(R.id.product_choose_new).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openProductList(availableProducts);
                }
            });
        }

        // Each offer gets a panel whose title toggles the full description and whose button opens
        // the buy dialog.
        if (products.isEmpty() && loginController.isPostpaid()) {
            for (final AvailableProduct product : availableProducts) {
                View view = createAvailableProductView(availableProducts, product);

                View title = view.findViewById(R.id.product_item_text);
                final TextView description = (TextView) view.findViewById(R.id.product_item_info);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Animations.toggleEllipsize(description);
                    }
                });
                dataProductList.addView(view);
                dataProductList.addView(inflater.inflate(R.layout.view_product_divider, voiceProductList, false));
            }
        }

        // Every data product uses the standard panel with a circular meter bound to the right-hand
        // views.
        for (final Product product : products) {

            View view = inflater.inflate(R.layout.product_item_panel, dataProductList, false);
            bindProductView(view, product, dataProductList, availableProducts);

            LinearLayout progress = (LinearLayout) view.findViewById(R.id.product_item_progress_view);
            progress.addView(inflater.inflate(R.layout.product_circular_progress_panel, progress, false));
            ProgressValues progressValues = collectProgressValues(product.getUnitsMeters());
            bindProgress(progress, progressValues, "DATA", false);

            bindProductActions(product, availableProducts, view);

            dataProductList.addView(view);
            dataProductList.addView(inflater.inflate(R.layout.view_product_divider, voiceProductList, false));
        }
    }

    /**
     * Builds an offer panel whose header is the name, the price rounded to two decimals and the
     * unit string; the deactivate button ends INVISIBLE, keeping its space, while refresh, other
     * and the meter area are GONE.
     */
    private View createAvailableProductView(List<AvailableProduct> availableProducts, AvailableProduct product) {
        View view = inflater.inflate(R.layout.product_item_panel, dataProductList, false);
        String productHeader = product.getName()
                + " " + FormatUtils.roundToTwoDecimals(product.getPrice())
                + getString(R.string.unit);
        ((TextView) view.findViewById(R.id.product_item_name)).setText(productHeader);
        ((TextView) view.findViewById(R.id.product_item_info)).setText(product.getDescription());
        view.findViewById(R.id.product_item_deactivate).setVisibility(View.GONE);
        view.findViewById(R.id.product_item_refresh).setVisibility(View.GONE);
        view.findViewById(R.id.product_item_different).setVisibility(View.GONE);
        view.findViewById(R.id.product_item_progress_view).setVisibility(View.GONE);
        view.findViewById(R.id.product_item_deactivate).setVisibility(View.INVISIBLE);
        Button rebuy = (Button) view.findViewById(R.id.product_item_rebuy);
        rebuy.setVisibility(View.VISIBLE);
        rebuy.setText(getText(R.string.product_buy));
        // Buying an offer passes no existing product, so the activation request carries no
        // instance id.
        rebuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!availableProducts.isEmpty()) {
                    showRebuyDialog(null, product);
                }
            }
        });
        return view;
    }

    /**
     * Shows one toast per error in a GeneralErrorException: business errors show their own
     * message, insufficient credit a fixed text and any other code the generic failure text. Error
     * codes compare ignoring case; an empty error list shows nothing, and any other throwable
     * shows one generic toast.
     */
    private void showError(Throwable exception) {
        if (exception instanceof GeneralErrorException) {
            List<GeneralErrorException.Error> errors = ((GeneralErrorException) exception).getErrors();
            for (GeneralErrorException.Error error : errors) {
                if ("BUSINESS_ERROR".equalsIgnoreCase(error.getCode())) {
                    Toasts.showLongText(error.getMessage());
                } else if ("PRODUCT_ACTIVATE_CREDIT_INSUFFICIENT".equalsIgnoreCase(error.getCode())) {
                    Toasts.showLongResource(R.string.product_activated_low_credit);
                } else {
                    Toasts.showLongResource(R.string.product_activated_failed);
                }
            }
        } else {
            Toasts.showLongResource(R.string.product_activated_failed);
        }
    }

    /**
     * Sets name, description and validity text and wires every action button; which buttons are
     * visible is decided separately by bindProductActions, so callers invoke both.
     */
    private void bindProductView(View view, final Product product, final ViewGroup container, final List<AvailableProduct> availableProducts) {
        ((TextView) view.findViewById(R.id.product_item_name)).setText(product.getName());
        ((TextView) view.findViewById(R.id.product_item_info)).setText(product.getDescription());

        TextView validTo = (TextView) view.findViewById(R.id.product_item_valid);
        // Pending products show a pending label, plus their start date only when that start lies
        // in the future by the device clock in milliseconds.
        if (product.isStatusPending()) {
            validTo.setText(R.string.product_item_valid_pending);

            if ((product.getValidFromDate() != null) && product.getValidFromDate() > System.currentTimeMillis()) {
                TextView pendingDate = (TextView) view.findViewById(R.id.product_item_validfrom);
                pendingDate.setVisibility(View.VISIBLE);
                String text = getString(R.string.product_item_valid_from) + " " + FormatUtils.formatDate(product.getValidFromJoda());
                pendingDate.setText(text);
            }
        } else {

            // A missing end date means the product never expires.
            if (product.getValidToDate() == null) {
                validTo.setText(R.string.product_item_valid_to_unlimited);
            } else {
                String text = getString(R.string.product_item_valid_to) + " " + FormatUtils.formatTimestampMinusSeconds(product.getValidToDate(), 1);
                validTo.setText(text);
            }
        }

        // Deactivation needs a yes in a confirmation dialog; the negative button has no listener,
        // so no dismissal ends in a task.
        view.findViewById(R.id.product_item_deactivate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
                builder.setMessage(R.string.product_deactivate_dialog);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i){
                        TaskManager taskManager = TaskUtils.getTaskManager();
                        // The factory is registered here if missing, so the task can start even
                        // when the fragment's registrations are not active on the task manager.
                        if (!taskManager.hasFactory(R.id.task_product_deactivated)) {
                            taskManager.registerFactory(new ProductDeactivationTaskFactory(), R.id.task_product_deactivated);
                        }
                        taskManager.startTask(R.id.task_product_deactivated, ProductDeactivateRequest.of(product));
                    }
                });
                builder.setNegativeButton(R.string.no, null);
                builder.show();
            }
        });

        view.findViewById(R.id.product_item_different).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openProductList(availableProducts);
            }
        });

        View title = view.findViewById(R.id.product_item_text);
        final TextView description = (TextView) view.findViewById(R.id.product_item_info);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animations.toggleEllipsize(description);
            }
        });

        // Renewal opens a dialog that lets the user choose between an immediate restart and one
        // after the current period.
        view.findViewById(R.id.product_item_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRenewDialog(container, product);
            }
        });

        // Rebuying uses the first offer in the list; with no offers the click does nothing.
        view.findViewById(R.id.product_item_rebuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!availableProducts.isEmpty()) {
                    showRebuyDialog(product, availableProducts.get(0));
                }
            }
        });
    }

    /**
     * Prepaid accounts get the full action set; every other account gets the reduced set in
     * applyDataActions.
     */
    private void bindProductActions(Product product, List<AvailableProduct> availableProducts, View view) {
        if (loginController.isPrepaid()) {
            applyCommonActions(product, view);
        } else {
            applyDataActions(product, availableProducts, view);
        }
    }

    /**
     * Rebuy is always hidden; a missing DEACTIVATE leaves its button INVISIBLE so the row keeps
     * its spacing, while the other buttons collapse with GONE.
     */
    private void applyCommonActions(Product product, View view) {
        view.findViewById(R.id.product_item_rebuy).setVisibility(View.GONE);

        if (product.hasAction(Product.Action.DEACTIVATE)) {
            view.findViewById(R.id.product_item_deactivate).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.product_item_deactivate).setVisibility(View.INVISIBLE);
        }

        if (product.hasAction(Product.Action.REFRESH)) {
            view.findViewById(R.id.product_item_refresh).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.product_item_refresh).setVisibility(View.GONE);
        }

        if (product.hasAction(Product.Action.OTHER)) {
            view.findViewById(R.id.product_item_different).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.product_item_different).setVisibility(View.GONE);
        }

        // The METER action alone decides whether the usage meter panel filled earlier is shown.
        if (product.hasAction(Product.Action.METER)) {
            view.findViewById(R.id.product_item_progress_view).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.product_item_progress_view).setVisibility(View.GONE);
        }
    }

    /**
     * Deactivate, refresh and other start GONE; only deactivate can reappear, and REFRESH shows
     * the rebuy button instead of the refresh button.
     */
    private void applyDataActions(Product product, List<AvailableProduct> availableProducts, View view) {
        view.findViewById(R.id.product_item_deactivate).setVisibility(View.GONE);
        view.findViewById(R.id.product_item_refresh).setVisibility(View.GONE);
        view.findViewById(R.id.product_item_different).setVisibility(View.GONE);

        if (product.hasAction(Product.Action.METER)) {
            view.findViewById(R.id.product_item_progress_view).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.product_item_progress_view).setVisibility(View.GONE);
        }

        if (product.hasAction(Product.Action.DEACTIVATE)) {
            view.findViewById(R.id.product_item_deactivate).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.product_item_deactivate).setVisibility(View.INVISIBLE);
        }

        if (product.hasAction(Product.Action.REFRESH)) {
            view.findViewById(R.id.product_item_rebuy).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.product_item_rebuy).setVisibility(View.GONE);
        }

        // Rebuy stays hidden without offers, because its click handler takes the first offer from
        // this list.
        if (availableProducts.isEmpty()) {
            view.findViewById(R.id.product_item_rebuy).setVisibility(View.GONE);
        }
    }

    /**
     * Confirms a purchase of the given offer with its description, a blank line and a message
     * filled with its name and price rounded to two decimals. On accept it starts an immediate
     * activation with the offer code; product may be null for a fresh purchase, giving a null
     * instance id.
     */
    private void showRebuyDialog(final Product product, final AvailableProduct availableProduct) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        builder.setMessage(availableProduct.getDescription()
                + "\n\n" + getString(R.string.product_rebuy_confirmation,
                availableProduct.getName(),
                FormatUtils.roundToTwoDecimals(availableProduct.getPrice())));
        builder.setPositiveButton(R.string.product_accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Long productInstanceId = product == null ? null : product.getProductInstanceId();
                ProductActivateRequest productActivateRequest = ProductActivateRequest.immediate(availableProduct.getCode(), productInstanceId);
                TaskUtils.getTaskManager().startTask(R.id.task_product_activated, productActivateRequest);
            }
        });
        builder.setNegativeButton(R.string.product_decline, null);
        builder.show();
    }

    /**
     * Lets the user renew either now or after the current period ends; the second option label
     * shows the end date with a leading space from the pattern to separate it from the prefix
     * text.
     */
    private void showRenewDialog(ViewGroup container, final Product product) {
        final View dialogView = inflater.inflate(R.layout.product_dialog_renew, container, false);
        ((TextView) dialogView.findViewById(R.id.product_dialog_renew_name)).setText(product.getName());
        SimpleDateFormat format = new SimpleDateFormat(" dd.MM.yyyy", FormatUtils.czechLocale);
        // getValidToDate must be non-null here, because DateFormat.format rejects null; a Long
        // value is read as epoch milliseconds.
        String afterText = getString(R.string.product_active_after) + format.format(product.getValidToDate());
        ((RadioButton) dialogView.findViewById(R.id.product_dialog_renew_group_after)).setText(afterText);

        ((RadioGroup) dialogView.findViewById(R.id.product_dialog_renew_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.product_dialog_renew_group_now) {
                    ((TextView) dialogView.findViewById(R.id.product_dialog_renew_message)).setText(R.string.product_choose_price);
                } else {
                    ((TextView) dialogView.findViewById(R.id.product_dialog_renew_message)).setText(R.string.product_choose_after);
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.product_accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ProductActivateRequest productActivateRequest;
                // If neither radio button is checked, the code falls through to the after-end
                // branch.
                boolean priceExpectedNow = ((RadioButton) dialogView.findViewById(R.id.product_dialog_renew_group_now)).isChecked();
                if (priceExpectedNow) {
                    productActivateRequest = ProductActivateRequest.immediate(product.getCode(), product.getProductInstanceId());
                } else {
                    // The after-end request carries the current end date as its start point and no
                    // instance id, unlike the immediate branch.
                    productActivateRequest = ProductActivateRequest.afterCurrentEnd(product.getCode(), product.getValidToDate(), null);
                }
                TaskUtils.getTaskManager().startTask(R.id.task_product_activated, productActivateRequest);
            }
        });
        builder.setNegativeButton(R.string.product_decline, null);
        builder.show();
    }

    /**
     * The offers are copied into an ArrayList before being passed to the list activity's intent
     * factory.
     */
    private void openProductList(List<AvailableProduct> availableProducts) {
        startActivity(ProductListActivity.newIntent(getContext(), new ArrayList<>(availableProducts)));
    }

    /**
     * Picks the total and used amounts for the unit type, defaulting to minutes for any unmatched
     * type, and writes them into either the left or the right meter views; for example SMS with
     * 100 total and 40 used shows the SMS unit, "40" and "/100".
     */
    private void bindProgress(LinearLayout layout, ProgressValues progressValues, String unitType, boolean left) {
        String unit = getString(R.string.product_minute);
        int total = progressValues.minutesTotal;
        int used = progressValues.minutesUsed;

        if (unitType.equalsIgnoreCase("DATA")) {
            unit = getString(R.string.product_data_unit);
            total = progressValues.dataTotal;
            used = progressValues.dataUsed;
        } else if (unitType.equalsIgnoreCase("SMS")) {
            unit = getString(R.string.product_sms);
            total = progressValues.smsTotal;
            used = progressValues.smsUsed;
        }

        if (left) {
            TextView unitText = (TextView) layout.findViewById(R.id.product_progress_left_unit);
            TextView totalText = (TextView) layout.findViewById(R.id.product_progress_left_total);
            TextView usedText = (TextView) layout.findViewById(R.id.product_progress_left_used);
            ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.product_progress_left_progress);
            unitText.setText(unit);
            totalText.setText("/" + total);
            usedText.setText(used + "");
            // Max and progress are reset to zero before the real values are applied.
            progressBar.setMax(0);
            progressBar.setProgress(0);
            progressBar.setMax(total);
            progressBar.setProgress(used);
        } else {
            // Only the right-hand side has a separate unit label, which the data branch fills with
            // megabytes or gigabytes.
            TextView unitText = (TextView) layout.findViewById(R.id.product_progress_right_unit);
            TextView totalText = (TextView) layout.findViewById(R.id.product_progress_right_total);
            TextView usedText = (TextView) layout.findViewById(R.id.product_progress_right_used);
            TextView unitTextView = (TextView) layout.findViewById(R.id.product_progress_units);
            ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.product_progress_right_progress);
            unitText.setText(unit);
            unitText.setVisibility(View.VISIBLE);
            usedText.setText(used + "");
            totalText.setText("/" + total);
            progressBar.setMax(total);
            if (unitType.equalsIgnoreCase("DATA")) {
                // totals of 1000 MB and more are shown in gigabytes
                if (total > 999) {
                    // When the total is 1000 MB or more, the used amount is also shown in
                    // gigabytes, even if it is below 1000. Both are divided by 1000, not 1024, as
                    // doubles. For example, 1536 used of 2048 MB reads 1.536 / 2.04, and 250
                    // used reads 0.25.
                    usedText.setText(FormatUtils.roundToScale(BigDecimal.valueOf(used / 1000d), 3) + "");
                    totalText.setText("/" + FormatUtils.roundToTwoDecimals(BigDecimal.valueOf(total / 1000d)));
                    unitTextView.setText(R.string.gigabytes);
                } else {
                    usedText.setText(used + "");
                    totalText.setText("/" + total);
                    unitTextView.setText(R.string.megabytes);
                }
                // Data meters set their progress through this helper instead of setProgress.
                com.selnovo.tutan.utils.ViewUtils.setProgressHalf(used, progressBar);
            } else {
                progressBar.setProgress(used);
            }
        }
    }

    /**
     * Copies each meter's initial and consumed values into the matching fields; types compare
     * ignoring case, unknown types are skipped, a later meter of the same type overwrites an
     * earlier one, and absent types stay at zero. For example MINUTES 100/30 and DATA 2048/512
     * give minutes 100 and 30, data 2048 and 512, and SMS 0 and 0.
     */
    private ProgressValues collectProgressValues(List<UnitMeter> unitsMeters) {
        ProgressValues progressValues = new ProgressValues();
        for (UnitMeter unitMeter : unitsMeters) {
            if (unitMeter.getMeterType().equalsIgnoreCase("MINUTES")) {
                progressValues.minutesTotal = unitMeter.getInitialValue();
                progressValues.minutesUsed = unitMeter.getConsumedValue();
            } else if (unitMeter.getMeterType().equalsIgnoreCase("SMS")) {
                progressValues.smsTotal = unitMeter.getInitialValue();
                progressValues.smsUsed = unitMeter.getConsumedValue();
            } else if (unitMeter.getMeterType().equalsIgnoreCase("DATA")) {
                progressValues.dataTotal = unitMeter.getInitialValue();
                progressValues.dataUsed = unitMeter.getConsumedValue();
            }
        }
        return progressValues;
    }

    /**
     * Plain holder for one product's meter totals and consumed amounts, each zero unless a
     * matching meter was found.
     */
    private static class ProgressValues {

        int minutesTotal = 0;
        int minutesUsed = 0;
        int smsTotal = 0;
        int smsUsed = 0;
        int dataTotal = 0;
        int dataUsed = 0;
    }

    /**
     * Runs the activation request on the product controller; its ProductResponse is read in
     * onTaskSuccess, where success and collisions are checked.
     */
    static class ProductActivationTaskFactory extends SimpleServiceTaskFactory<ProductActivateRequest, ProductResponse> {

        private ProductController productController;

        public ProductActivationTaskFactory() {
            productController = TutanApplication.getInstance().getProductController();
        }

        @Override
        protected ProductResponse performTask(ProductActivateRequest request) {
            return productController.activateProduct(request);
        }
    }

    /**
     * Runs the deactivation request; onTaskSuccess does not read the Boolean it returns.
     */
    static class ProductDeactivationTaskFactory extends SimpleServiceTaskFactory<ProductDeactivateRequest, Boolean> {
        private ProductController productController;

        public ProductDeactivationTaskFactory() {
            productController = TutanApplication.getInstance().getProductController();
        }

        @Override
        protected Boolean performTask(ProductDeactivateRequest request) {
            return productController.deactivateProduct(request);
        }
    }

    /**
     * This screen supplies no pull-to-refresh layout to the base fragment.
     */
    @Override
    protected PullToRefreshLayout getRefreshLayout() {
        return null;
    }
}
