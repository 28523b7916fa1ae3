/*
 * Binds a list of live chat rooms to rows of the item_live layout. The constructor loads the
 * character table from InterLocalDB once. getView looks up each room's characterCode in that table
 * to show the character's name and image, writes the headcount and title, and shows or hides a
 * full-room marker. Rooms arrive through the constructor or setDatas, but the character table is
 * not reloaded after construction.
 */
package com.jy.LiveChat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.DB.InterLocalDB;
import com.jy.DB.t_char;
import com.jy.bingsoo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tool.Tool_Image;

import java.util.ArrayList;

public class Live_Adapter extends BaseAdapter {
    ImageView thumb,is_talk;
    TextView name,talk;
    int rand = 1;
    private ArrayList<live__Datas> mliveDatas = null;
    private LayoutInflater mLayoutInflater = null;
    ArrayList<t_char> infoList = new ArrayList<t_char>();
    private Context context;
    InterLocalDB DB;

    Tool_Image init_Image;

    ImageLoaderConfiguration config;
    DisplayImageOptions options;

    /**
     * Tool_Image.config and options are copied only after init_img(context) has run on a new
     * Tool_Image.
     */
    public Live_Adapter(Context context, ArrayList<live__Datas> liveDatas, InterLocalDB db){
        this.context = context;
        this.mliveDatas = liveDatas;
        this.mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.DB = db;

        init_Image = new Tool_Image();

        init_Image.init_img(context);

        config = Tool_Image.config;
        options = Tool_Image.options;

        infoList.clear();
        // Replaces the just-cleared list with the one the database returns, so characters added to
        // the database later are not seen by this adapter.
        infoList = DB.get_character();
    }

    @Override
    public int getCount() {
        return mliveDatas.size();
    }

    @Override
    public live__Datas getItem(int position) {
        return mliveDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = mLayoutInflater;
        if(view==null){
            view = inflater.inflate(R.layout.item_live, null);
        }


        thumb =(ImageView)view.findViewById(R.id.thumb);
        name=(TextView)view.findViewById(R.id.name);
        talk=(TextView)view.findViewById(R.id.talk);
        is_talk=(ImageView)view.findViewById(R.id.is_talk);

        // Cleared first, so a room whose character is not loaded shows none of a recycled row's.
        name.setText("");
        talk.setText("");
        ImageLoader.getInstance().displayImage(null, thumb, options);
        // Linear scan matching idx to the room's characterCode: with several matches the last one
        // wins, and with none the row keeps the blanks set above.
        for(int i=0;i<infoList.size();i++){
            if(infoList.get(i).idx == mliveDatas.get(position).characterCode){
                name.setText(infoList.get(i).name);

                ImageLoader.getInstance().displayImage(infoList.get(i).image , thumb, options);
                // Built from the string fields, e.g. currentNumber 3, maxNumber 5 and title Quiz
                // give (3/5) Quiz.
                talk.setText("("+mliveDatas.get(position).currentNumber+"/"+mliveDatas.get(position).maxNumber+") "+mliveDatas.get(position).title);
            }
        }
        // Show the indicator when the room is full
        if(Integer.parseInt(mliveDatas.get(position).currentNumber) >= Integer.parseInt(mliveDatas.get(position).maxNumber)){
            is_talk.setVisibility(View.VISIBLE);
        }
        else {
            is_talk.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * Swaps the list reference only; the caller must call notifyDataSetChanged for the list view
     * to redraw.
     */
    public void setDatas(ArrayList<live__Datas> liveDatas) {
        this.mliveDatas = liveDatas;
    }
}
