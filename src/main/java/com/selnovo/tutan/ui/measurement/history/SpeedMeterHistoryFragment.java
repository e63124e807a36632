/*
 * Shows the stored speed history in a ListView and offers a menu action that deletes it. Once the
 * view is created and bound, the history is loaded from the application's HistoryDatabaseManager
 * into a list that the adapter shares. The delete action clears the database, then that same list,
 * then notifies the adapter, so the screen empties without building a new adapter.
 */
package com.selnovo.tutan.ui.measurement.history;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.measurement.HistoryDatabaseManager;
import com.selnovo.tutan.model.measurement.SpeedHistory;

import cz.garrimex.sazkamobil.R;

import java.util.List;

public class SpeedMeterHistoryFragment extends Fragment {

    HistoryDatabaseManager database;
    SpeedMeterHistoryAdapter adapter;
    List<SpeedHistory> speeds;

    @BindView(R.id.list_of_measure_speeds)
    ListView listOfSpeeds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is not called for this fragment, and the delete
        // item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_speedmeter_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before populateList, which uses listOfSpeeds, and the database must be
        // fetched before it because populateList reads from it.
        ButterKnife.bind(this, view);

        database = TutanApplication.getInstance().getHistoryDatabaseManager();

        populateList();
    }

    private void populateList() {
        listOfSpeeds.setDivider(null);

        // speeds and the adapter share this one list object, which the delete action depends on.
        speeds = database.getHistory();
        adapter = new SpeedMeterHistoryAdapter(getActivity(), speeds);

        listOfSpeeds.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.history, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than the delete action go to the default handling.
        if (item.getItemId() != com.selnovo.tutan.R.id.remove_items) {
            return super.onOptionsItemSelected(item);
        }
        // The database is cleared first, then the shared list in place. Replacing speeds with a
        // new list would leave the adapter still showing the old rows.
        database.clearHistory();
        speeds.clear();
        adapter.notifyDataSetChanged();
        return true;
    }
}
