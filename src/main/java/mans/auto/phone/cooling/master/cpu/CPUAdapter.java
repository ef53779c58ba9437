/*
 * Binds each CPUModel to one item_cpu row of a GridView, showing the core name, usage as text and
 * as a 0–100 progress bar, and current and maximum frequency. Inflated rows are recycled, with
 * their child views cached in a ViewHolder stored as the row's tag.
 */
package mans.auto.phone.cooling.master.cpu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import mans.auto.phone.cooling.master.R;

public class CPUAdapter extends ArrayAdapter<CPUModel> {

    private ArrayList<CPUModel> dataSet;
    Context mContext;

    /**
     * Holds each row's child views so a recycled row skips repeated findViewById lookups.
     */
    private static class ViewHolder {
        TextView txtCPU;
        TextView txtUsage;
        ProgressBar progressBarUsed;
        TextView txtCurrent;
        TextView txtMax;
    }

    public CPUAdapter(ArrayList<CPUModel> data, Context context) {
        super(context, R.layout.item_cpu, data);
        this.dataSet = data;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CPUModel item = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_cpu, parent, false);
            viewHolder.txtCPU = convertView.findViewById(R.id.txt_cpu);
            viewHolder.txtUsage = convertView.findViewById(R.id.txt_usage);
            viewHolder.progressBarUsed = convertView.findViewById(R.id.pbar_used);
            viewHolder.txtCurrent = convertView.findViewById(R.id.txt_current);
            viewHolder.txtMax = convertView.findViewById(R.id.txt_max);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.txtCPU.setText(item.getName());
        viewHolder.txtUsage.setText(item.getUsage() + "%");
        // The maximum is fixed at 100 because usage is a percentage of the core's maximum
        // frequency.
        viewHolder.progressBarUsed.setMax(100);
        viewHolder.progressBarUsed.setProgress(item.getUsage());
        viewHolder.txtCurrent.setText(item.getCurrent());
        viewHolder.txtMax.setText(item.getMax());
        return convertView;
    }
}
