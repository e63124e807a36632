/*
 * Turns a list of SpeedHistory records into list rows. Each getView call inflates a fresh item
 * layout and copies the connection type, date, download speed and upload speed into its four text
 * views. The adapter keeps the caller's list reference rather than a copy, so changes made to that
 * list appear after notifyDataSetChanged.
 */
package com.selnovo.tutan.ui.measurement.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnovo.tutan.model.measurement.SpeedHistory;

import cz.garrimex.sazkamobil.R;

import java.util.List;

public class SpeedMeterHistoryAdapter extends BaseAdapter {
    Context context;
    List<SpeedHistory> speeds;
    private LayoutInflater inflater;

    public SpeedMeterHistoryAdapter(Context context, List<SpeedHistory> speeds) {
        this.context = context;
        this.speeds = speeds;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The row count follows the shared list, so an empty list shows no rows.
     */
    @Override
    public int getCount() {
        return speeds.size();
    }

    /**
     * Returns the position index itself, not the SpeedHistory stored there.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates a new row; parent is passed only for
        // layout parameters, since attach is false.
        View view = inflater.inflate(R.layout.item_speed_history, parent, false);
        TextView typeOfConnection = (TextView) view.findViewById(com.selnovo.tutan.R.id.connection_type);
        TextView date = (TextView) view.findViewById(com.selnovo.tutan.R.id.date);
        TextView downloadSpeed = (TextView) view.findViewById(com.selnovo.tutan.R.id.download_value);
        TextView uploadSpeed = (TextView) view.findViewById(com.selnovo.tutan.R.id.upload_value);

        SpeedHistory speed = speeds.get(position);

        typeOfConnection.setText(speed.getConnectionType());
        date.setText(speed.getDate());
        downloadSpeed.setText(speed.getDownloadSpeed());
        uploadSpeed.setText(speed.getUploadSpeed());

        return view;
    }
}
