/*
 * Builds and immediately shows a dialog for activating one available product, with a start-date
 * picker, an activation-time spinner and a text area that lists conflicting products. Each
 * constructor registers the dialog as a callback on the shared task manager. buildDialog then
 * binds the views, configures the picker and the spinner, shows or hides them by the product's
 * actions, and replaces the accept button's listener. Accept builds an activation request from the
 * picked date, the spinner choice and the collision state, and starts it as a task. onSuccess
 * closes the dialog or, when the server reports collisions, shows them in place of the picker;
 * onError closes it.
 */
package com.selnovo.tutan.ui.productservice;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnovo.droidtasks.TaskManager;
import com.selnovo.tutan.model.core.ProductResponse;
import com.selnovo.tutan.model.product.AvailableProduct;
import com.selnovo.tutan.model.product.Product;
import com.selnovo.tutan.model.product.ProductActivateRequest;
import com.selnovo.tutan.utils.FormatUtils;
import com.selnovo.tutan.utils.TaskUtils;

import cz.garrimex.sazkamobil.R;

import java.util.Calendar;
import java.util.Locale;

import org.joda.time.LocalDate;

public class ChangeProductDialog extends AlertDialog.Builder implements TaskManager.TaskCallback<Object, Object> {

   /**
    * onSuccess and onError compare against this id because the task manager is shared, and they
    * must ignore results of other tasks.
    */
   private static final long PRODUCT_ACTIVATION_TASK_ID = R.id.task_product_activated;

   @BindView(R.id.product_choose_dialog_picker)
   DatePicker datePicker;
   @BindView(R.id.date_picker_title)
   TextView pickerTitle;
   @BindView(R.id.collision_text)
   TextView collisionText;
   @BindView(R.id.product_title)
   TextView productTitle;
   @BindView(R.id.product_price)
   TextView productPrice;
   @BindView(R.id.activation_spinner)
   Spinner activationSpinner;
   @BindView(R.id.dialog_choose_progress)
   ProgressBar progress;
   @BindView(R.id.i_want)
   TextView iWant;
   @BindView(R.id.activation_date)
   TextView activationDate;

   private Context context;
   private AlertDialog dialog;
   private AvailableProduct product;
   private TaskManager taskManager;

   /**
    * Construction shows the dialog and registers the callback, so a caller does not need to keep
    * the instance.
    */
   public ChangeProductDialog(Context context, AvailableProduct selectedProduct) {
      super(context);

      this.context = context;
      this.product = selectedProduct;
      taskManager = TaskUtils.getTaskManager();
      taskManager.registerCallback(this);

      buildDialog();
   }

   /**
    * Same sequence as the other constructor, but the builder is created with the given dialog
    * theme.
    */
   public ChangeProductDialog(Context context, AvailableProduct selectedProduct, int theme) {
      super(context, theme);

      this.context = context;
      this.product = selectedProduct;
      taskManager = TaskUtils.getTaskManager();
      taskManager.registerCallback(this);

      buildDialog();
   }

   private void buildDialog() {
      // Get the layout inflater
      LayoutInflater inflater = LayoutInflater.from(context);

      View inflatedView = inflater.inflate(R.layout.product_dialog_choose, null);
      // Pass null as the parent view because its going in the dialog layout
      setView(inflatedView);

      // Binding has to come before the setup calls below, since they all read the bound view
      // fields.
      ButterKnife.bind(this, inflatedView);

      setupDatePicker();
      setupActivationSpinner();
      // getActivationChoice checks the same ACTIVATE condition, so a hidden spinner never
      // contributes a value to the request.
      if (product.hasAction(Product.Action.ACTIVATE)) {
         activationSpinner.setVisibility(View.VISIBLE);
         iWant.setVisibility(View.VISIBLE);
      } else {
         activationSpinner.setVisibility(View.GONE);
         iWant.setVisibility(View.GONE);
      }
      setupCalendarVisibility();

      // init has just moved the picker to today, so the title starts with today's date; later
      // changes reach it through the date-changed listener.
      pickerTitle.setText(formatDate(datePicker.getDayOfMonth(), datePicker.getMonth(), datePicker.getYear()));
      productTitle.setText(product.getName());
      productPrice.setText(FormatUtils.formatPriceWithUnit(product.getPrice(), getContext()));

      // Both buttons get null listeners here, and the positive one is replaced once the dialog
      // exists.
      setPositiveButton(R.string.product_accept, null);
      setNegativeButton(R.string.product_decline, null);

      // Create and show the AlertDialog
      dialog = create();
      // getButton returns null until the dialog has been shown, so the listener swap below must
      // follow show().
      dialog.show();

      // Replace the default listener so the dialog stays open while the request runs
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(createActivateClickListener());
   }

   private void setupActivationSpinner() {
      String[] items = getContext().getResources().getStringArray(R.array.activation_time);
      // Spinner positions follow the order of the activation_time array, and getActivationChoice
      // turns the position into the value it sends.
      ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.simple_spiner_dropdown_item, items);
      activationSpinner.setAdapter(adapter);
   }

   private void setupDatePicker() {
      LocalDate today = LocalDate.now();

      // The minimum lies one second before the current time, so the earliest selectable day is
      // today.
      datePicker.setMinDate(System.currentTimeMillis() - 1000);
      // Joda months run 1–12 and DatePicker months run 0–11, hence the minus one; for example,
      // Joda month 3 becomes picker month 2.
      datePicker.init(today.getYear(), today.getMonthOfYear() - 1, today.getDayOfMonth(),
            new DatePicker.OnDateChangedListener() {
               @Override
               public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                  pickerTitle.setText(formatDate(dayOfMonth, monthOfYear, year));
               }
            });
   }

   /**
    * monthOfYear is zero-based, as Calendar.set expects; day 5 of month 0 renders as the weekday
    * name, then 5, then JAN (in an English locale), then the year, with the names upper-cased.
    */
   private String formatDate(int dayOfMonth, int monthOfYear, int year) {
      Calendar calendar = Calendar.getInstance();
      calendar.set(year, monthOfYear, dayOfMonth);
      String dayOfWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
      String month = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
      return dayOfWeek.toUpperCase() + ", " + dayOfMonth + " " + month.toUpperCase() + ", " + year;
   }

   public View.OnClickListener createActivateClickListener() {
      return new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Calendar calendar = Calendar.getInstance();
            // Only hour and minute are set to midnight; the date comes from the picker's current
            // selection.
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                  0, 0 /*00:00*/);

            // The collision flag is true only after an earlier attempt wrote collision names into
            // collisionText, so a second press resends with that flag set.
            ProductActivateRequest request = ProductActivateRequest.afterCurrentEnd(
                  product.getCode(),
                  calendar.getTimeInMillis(),
                  getActivationChoice(product),
                  hasCollision());

            // The activation factory is registered once on the shared manager, and the check
            // avoids registering it again on later presses.
            if (!taskManager.hasFactory(PRODUCT_ACTIVATION_TASK_ID)) {
               taskManager.registerFactory(new ProductFragment.ProductActivationTaskFactory(), PRODUCT_ACTIVATION_TASK_ID);
            }
            taskManager.startTask(PRODUCT_ACTIVATION_TASK_ID, request);
            // The progress bar is hidden again only in the collision branch of onSuccess; every
            // other outcome dismisses the dialog.
            progress.setVisibility(View.VISIBLE);
         }
      };
   }

   /**
    * The spinner position is zero-based, so adding one gives a 1-based choice, for example the
    * second entry gives 2. Products without ACTIVATE send null.
    */
   private Integer getActivationChoice(AvailableProduct product) {
      if (product.hasAction(Product.Action.ACTIVATE)) {
         return activationSpinner.getSelectedItemPosition() + 1;
      } else {
         return null;
      }
   }

   /**
    * When the picker is visible and collisions exist, a tap swaps the picker for the collision
    * text. In every other case the tap shows the picker.
    */
   @OnClick(R.id.date_picker_title)
   public void onDatePickerTitleClick() {
      toggleCollisionView(datePicker.getVisibility() == View.VISIBLE);
   }

   private void toggleCollisionView(boolean showCollisionView) {
      if (showCollisionView && hasCollision()) {
         collisionText.setVisibility(View.VISIBLE);
         datePicker.setVisibility(View.GONE);
      } else {
         collisionText.setVisibility(View.GONE);
         datePicker.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Collision state is kept only as the text of collisionText, which onSuccess fills with the
    * list of conflicting products.
    */
   private boolean hasCollision() {
      return !TextUtils.isEmpty(collisionText.getText());
   }

   @Override
   public void onSuccess(long taskId, Object requestContent, Object responseContent) {
      if (taskId == PRODUCT_ACTIVATION_TASK_ID) {
         // The cast assumes the activation task always answers with a ProductResponse.
         ProductResponse productResponse = (ProductResponse) responseContent;
         if (productResponse.isSuccessful()) {
            dialog.dismiss();
         } else {
            // An unsuccessful response with no collisions closes the dialog, just like a
            // successful one.
            if (!productResponse.getCollisions().isEmpty()) {
               // The text is the heading resource followed by one product name per line; for
               // example, two collisions A and B give the heading, then A, then B.
               String text = context.getString(R.string.product_activate_collision);
               for (Product collision : productResponse.getCollisions()) {
                  text += "\n" + collision.getName();
               }

               // The dialog stays open with the conflicts shown, so pressing accept again sends a
               // request whose collision flag is true.
               collisionText.setVisibility(View.VISIBLE);
               collisionText.setText(text);
               datePicker.setVisibility(View.GONE);
               progress.setVisibility(View.GONE);
            } else {
               dialog.dismiss();
            }
         }
      }
   }

   @Override
   public void onError(long taskId, Object requestContent, Throwable error) {
      if (taskId == PRODUCT_ACTIVATION_TASK_ID) {
         dialog.dismiss();
      }
   }

   /**
    * For products with the CALENDAR action, the picker area is shown, and
    * toggleCollisionView(true) may still replace the picker with collision text.
    */
   private void setupCalendarVisibility() {
      if (product.hasAction(Product.Action.CALENDAR)) {
         pickerTitle.setVisibility(View.VISIBLE);
         datePicker.setVisibility(View.VISIBLE);
         activationDate.setVisibility(View.VISIBLE);
         toggleCollisionView(true);
      } else {
         pickerTitle.setVisibility(View.GONE);
         datePicker.setVisibility(View.GONE);
         activationDate.setVisibility(View.GONE);
         updateCollisionVisibility();
      }
   }

   /**
    * Without the calendar, collision text is visible exactly when it has content.
    */
   private void updateCollisionVisibility() {
      if (hasCollision()) {
         collisionText.setVisibility(View.VISIBLE);
      } else {
         collisionText.setVisibility(View.GONE);
      }
   }
}
