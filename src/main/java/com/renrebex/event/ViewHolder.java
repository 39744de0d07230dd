/*
 * Package-private row holder caching one image, two layouts and seven text views.
 */
package com.renrebex.event;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder{
    ImageView imgRestore;
    LinearLayout llAll,llRenLing;
    TextView name,num,claim,score,teamName,jifen,rank;
}
