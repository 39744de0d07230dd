/*
 * Package-private row holder caching three layouts and five name and value text pairs.
 */
package com.renrebex.event;

import android.widget.LinearLayout;
import android.widget.TextView;

class detailHolder{
    LinearLayout llOne,llTwo,llThree;
    TextView tvValue1,tvValue2,tvValue3,tvValue4,tvValue5;
    TextView tvName1,tvName2,tvName3,tvName4,tvName5;

}
