/*
 * Fills ActivityEventRegistion's registration form from the registrant data saved on the server.
 * On success it parses "data" into registorEntity and copies each value into the activity's fields
 * and edit texts. It chooses how sex, certificate type and emergency relation are displayed, and
 * shows each clear button only for a filled field. It then attaches text watchers, updates the
 * submit state and hides the loading layout. has_info_flag decides whether the identity inputs
 * stay editable. A missing "data" or a failed request still leaves the form usable, with watchers
 * attached.
 */
package com.renrebex.event;

import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EventRegistorAlreadyEntity;
import com.renrebex.network.BasicHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

class EventRegistorDetailListener extends BasicHttpListener {
    private JSONObject data;
    final ActivityEventRegistion outerActivity;

    EventRegistorDetailListener(ActivityEventRegistion activity) {
        this.outerActivity = activity;
    }

    @Override
    public void onSuccess(final JSONObject response) {
        try {
            // Without "data" the method attaches the watchers and hides loading, then returns. The
            // user gets an empty but working form.
            this.data = response.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
            this.outerActivity.addTextWatchers();
            this.outerActivity.loadingLayout.setVisibility(View.GONE);
            return;
        }

        // If "data" is missing, the method has already returned above and never reaches here.
        this.outerActivity.registorEntity = (new Gson()).fromJson(this.data.toString(), EventRegistorAlreadyEntity.class);
        // A flag of "1" disables the identity inputs outright. Any value other than "0" also takes
        // the else branch at the end, which removes their focus and clicks. For example, a flag of
        // "2" leaves them enabled but neither focusable nor clickable.
        if (this.outerActivity.registorEntity.getHas_info_flag().equals("1")) {
            this.outerActivity.realNameEdit.setEnabled(false);
            this.outerActivity.certNumEdit.setEnabled(false);
            this.outerActivity.birthLayout.setEnabled(false);
            this.outerActivity.birthEdit.setEnabled(false);
            this.outerActivity.certTypeLayout.setEnabled(false);
            this.outerActivity.certTypeText.setEnabled(false);
        }

        // The path goes to imageLoader even when it lacks "http", so the loader receives whatever
        // the server stored.
        this.outerActivity.photoPath = this.outerActivity.registorEntity.getPhoto();
        // Only a photo path containing "http" hides the placeholder; a null photo keeps it.
        if (this.outerActivity.photoPath != null && this.outerActivity.photoPath.contains("http")) {
            this.outerActivity.photoPlaceholder.setVisibility(View.GONE);
        }

        this.outerActivity.imageLoader.displayImage(this.outerActivity.photoPath, this.outerActivity.photoView, YetuApplication.optionsPerson);
        this.outerActivity.realName = this.outerActivity.registorEntity.getReal_name();
        this.outerActivity.realNameEdit.setText(this.outerActivity.realName);
        this.outerActivity.certNum = this.outerActivity.registorEntity.getCert_num();
        this.outerActivity.certNumEdit.setText(this.outerActivity.certNum);
        // Both checks use endsWith, so "10" counts as "0" (female), because the male label and
        // both icons are hidden. "1" hides the female label instead. Any other ending leaves
        // realSex and the sex views as they were.
        String real_sex = this.outerActivity.registorEntity.getReal_sex();
        if (real_sex.endsWith("0")) {
            this.outerActivity.maleLabel.setVisibility(View.GONE);
            this.outerActivity.maleIcon.setVisibility(View.GONE);
            this.outerActivity.femaleIcon.setVisibility(View.GONE);
            this.outerActivity.realSex = "0";
        }

        if (real_sex.endsWith("1")) {
            this.outerActivity.maleIcon.setVisibility(View.GONE);
            this.outerActivity.femaleIcon.setVisibility(View.GONE);
            this.outerActivity.femaleLabel.setVisibility(View.GONE);
            this.outerActivity.realSex = "1";
        }

        this.outerActivity.birth = this.outerActivity.registorEntity.getBirth();
        // A null birth leaves birthEdit's text unchanged. Otherwise formatTimestamp turns the
        // stored value into display text.
        if (this.outerActivity.birth != null) {
            this.outerActivity.birthEdit.setText(this.outerActivity.formatTimestamp(this.outerActivity.birth));
        }
        // These values go into the activity's fields before the edits are filled. Later validation
        // and submission then read the same values the user sees.
        this.outerActivity.certType = this.outerActivity.registorEntity.getCert_type();
        this.outerActivity.permanent = this.outerActivity.registorEntity.getPermanent();
        this.outerActivity.address = this.outerActivity.registorEntity.getAddress();
        this.outerActivity.realTel = this.outerActivity.registorEntity.getReal_tel();
        this.outerActivity.email = this.outerActivity.registorEntity.getEmail();
        this.outerActivity.homeTel = this.outerActivity.registorEntity.getHome_tel();
        this.outerActivity.clubName = this.outerActivity.registorEntity.getClub_name();
        this.outerActivity.clubTel = this.outerActivity.registorEntity.getClub_tel();
        this.outerActivity.emerContact = this.outerActivity.registorEntity.getEmer_contact();
        this.outerActivity.emerTel = this.outerActivity.registorEntity.getEmer_tel();
        this.outerActivity.permanentEdit.setText(this.outerActivity.permanent);
        this.outerActivity.addressEdit.setText(this.outerActivity.address);
        this.outerActivity.realTelEdit.setText(this.outerActivity.realTel);
        this.outerActivity.emailEdit.setText(this.outerActivity.email);
        this.outerActivity.homeTelEdit.setText(this.outerActivity.homeTel);
        this.outerActivity.clubNameEdit.setText(this.outerActivity.clubName);
        this.outerActivity.clubTelEdit.setText(this.outerActivity.clubTel);
        this.outerActivity.emerContactEdit.setText(this.outerActivity.emerContact);
        this.outerActivity.emerTelEdit.setText(this.outerActivity.emerTel);

        // certType falls back to 1 in two ways. Text that does not parse, such as "abc" or null,
        // throws inside the try, which rewrites certType to "1" and leaves certTypeToInt at 1. A
        // number outside 1 to 5, such as "7", reaches the default case, which shows the first type
        // and also rewrites certType to "1".
        Integer certTypeToInt = Integer.valueOf(1);
        try {
            certTypeToInt = Integer.valueOf(this.outerActivity.certType);
        } catch (Exception e) {
            this.outerActivity.certType = "1";
        }

        switch (certTypeToInt) {
            case 1:
                this.outerActivity.certTypeText.setText(R.string.certtypera);
                break;
            case 2:
                this.outerActivity.certTypeText.setText(R.string.certtyperb);
                break;
            case 3:
                this.outerActivity.certTypeText.setText(R.string.certtyperc);
                break;
            case 4:
                this.outerActivity.certTypeText.setText(R.string.certtyperd);
                break;
            case 5:
                this.outerActivity.certTypeText.setText(R.string.certtypere);
                break;
            default:
                this.outerActivity.certTypeText.setText(R.string.certtypera);
                this.outerActivity.certType = "1";
        }

        // A null or empty relation becomes "1", so the first icon is checked. Values 1 to 3 check
        // exactly one icon and clear the other two. Any other number leaves all three icons
        // unchanged.
        this.outerActivity.emerRelation = this.outerActivity.registorEntity.getEmer_relation();
        if (this.outerActivity.emerRelation == null || this.outerActivity.emerRelation.equals("")) {
            this.outerActivity.emerRelation = "1";
        }

        switch (Integer.valueOf(this.outerActivity.emerRelation)) {
            case 1:
                this.outerActivity.relationIconOne.setImageResource(R.drawable.icon_checked_true);
                this.outerActivity.relationIconTwo.setImageResource(R.drawable.icon_checked_false);
                this.outerActivity.relationIconThree.setImageResource(R.drawable.icon_checked_false);
                break;
            case 2:
                this.outerActivity.relationIconOne.setImageResource(R.drawable.icon_checked_false);
                this.outerActivity.relationIconTwo.setImageResource(R.drawable.icon_checked_true);
                this.outerActivity.relationIconThree.setImageResource(R.drawable.icon_checked_false);
                break;
            case 3:
                this.outerActivity.relationIconOne.setImageResource(R.drawable.icon_checked_false);
                this.outerActivity.relationIconTwo.setImageResource(R.drawable.icon_checked_false);
                this.outerActivity.relationIconThree.setImageResource(R.drawable.icon_checked_true);
        }

        // Each clear button is visible only when its field holds non-empty text, so an empty field
        // offers nothing to clear.
        if (this.outerActivity.email != null && !this.outerActivity.email.equals("")) {
            this.outerActivity.clearEmailView.setVisibility(LinearLayout.VISIBLE);
        } else {
            this.outerActivity.clearEmailView.setVisibility(LinearLayout.GONE);
        }

        if (this.outerActivity.homeTel != null && !this.outerActivity.homeTel.equals("")) {
            this.outerActivity.clearHomeTelView.setVisibility(LinearLayout.VISIBLE);
        } else {
            this.outerActivity.clearHomeTelView.setVisibility(LinearLayout.GONE);
        }

        if (this.outerActivity.realTel != null && !this.outerActivity.realTel.equals("")) {
            this.outerActivity.clearRealTelView.setVisibility(LinearLayout.VISIBLE);
        } else {
            this.outerActivity.clearRealTelView.setVisibility(LinearLayout.GONE);
        }

        if (this.outerActivity.address != null && !this.outerActivity.address.equals("")) {
            this.outerActivity.clearAddressView.setVisibility(LinearLayout.VISIBLE);
        } else {
            this.outerActivity.clearAddressView.setVisibility(LinearLayout.GONE);
        }

        if (this.outerActivity.permanent != null && !this.outerActivity.permanent.equals("")) {
            this.outerActivity.clearPermanentView.setVisibility(LinearLayout.VISIBLE);
        } else {
            this.outerActivity.clearPermanentView.setVisibility(LinearLayout.GONE);
        }

        if (this.outerActivity.emerContact != null && !this.outerActivity.emerContact.equals("")) {
            this.outerActivity.clearEmerContactView.setVisibility(LinearLayout.VISIBLE);
        } else {
            this.outerActivity.clearEmerContactView.setVisibility(LinearLayout.GONE);
        }

        if (this.outerActivity.emerTel != null && !this.outerActivity.emerTel.equals("")) {
            this.outerActivity.clearEmerTelView.setVisibility(LinearLayout.VISIBLE);
        } else {
            this.outerActivity.clearEmerTelView.setVisibility(LinearLayout.GONE);
        }

        // Only a non-null, non-empty birth hides the icon; certType below uses ||, so any
        // non-null certType hides its icon and a null one throws.
        if (this.outerActivity.birth != null && !this.outerActivity.birth.equals("")) {
            this.outerActivity.photoCameraIcon.setVisibility(LinearLayout.GONE);
        }

        if (this.outerActivity.certType != null || !this.outerActivity.certType.equals("")) {
            this.outerActivity.photoGalleryIcon.setVisibility(View.GONE);
        }

        if (this.outerActivity.clubName != null && !this.outerActivity.clubName.equals("")) {
            this.outerActivity.clearClubNameView.setVisibility(LinearLayout.VISIBLE);
        } else {
            this.outerActivity.clearClubNameView.setVisibility(LinearLayout.GONE);
        }

        if (this.outerActivity.clubTel != null && !this.outerActivity.clubTel.equals("")) {
            this.outerActivity.clearClubTelView.setVisibility(LinearLayout.VISIBLE);
        } else {
            this.outerActivity.clearClubTelView.setVisibility(LinearLayout.GONE);
        }

        // The watchers are attached and the submit state updated only after all fields are
        // filled, so filling fires no watcher and validation sees the loaded values.
        this.outerActivity.addTextWatchers();
        this.outerActivity.updateSubmitState();
        this.outerActivity.loadingLayout.setVisibility(View.GONE);
        // Only a flag of "0" makes name, sex, birth and certificate inputs clickable or focusable
        // and shows their clear buttons. Every other flag makes them unfocusable and unclickable
        // and hides the name and certificate clear buttons.
        if (this.outerActivity.registorEntity.getHas_info_flag().equals("0")) {
            this.outerActivity.clearCertNumView.setVisibility(LinearLayout.VISIBLE);
            this.outerActivity.realNameEdit.setFocusable(true);
            this.outerActivity.clearRealNameView.setVisibility(LinearLayout.VISIBLE);
            this.outerActivity.maleIcon.setClickable(true);
            this.outerActivity.femaleIcon.setClickable(true);
            this.outerActivity.birthEdit.setClickable(true);
            this.outerActivity.certTypeText.setClickable(true);
            this.outerActivity.certNumEdit.setClickable(true);
            this.outerActivity.certNumEdit.setFocusable(true);
            this.outerActivity.clearCertNumView.setVisibility(LinearLayout.VISIBLE);
            this.outerActivity.birthLayout.setClickable(true);
            this.outerActivity.certTypeLayout.setClickable(true);
        } else {
            this.outerActivity.realNameEdit.setFocusable(false);
            this.outerActivity.clearRealNameView.setVisibility(LinearLayout.GONE);
            this.outerActivity.maleIcon.setClickable(false);
            this.outerActivity.femaleIcon.setClickable(false);
            this.outerActivity.birthEdit.setClickable(false);
            this.outerActivity.certTypeText.setClickable(false);
            this.outerActivity.certNumEdit.setFocusable(false);
            this.outerActivity.clearCertNumView.setVisibility(LinearLayout.GONE);
            this.outerActivity.birthLayout.setClickable(false);
            this.outerActivity.certTypeLayout.setClickable(false);
        }

    }

    /**
     * Only the JSON callback is used for this request, so the raw-string success callback does
     * nothing.
     */
    @Override
    public void onHttpSuccess(String response) {
    }

    @Override
    public void onFailure(int failureCode, String erroMessage) {
        // The base class's failure handling runs first, before the form is reset locally.
        super.onFailure(failureCode, erroMessage);
        // On failure an empty path is passed to reset the photo view, and the watchers are
        // still attached so the form stays usable.
        this.outerActivity.imageLoader.displayImage("", this.outerActivity.photoView, YetuApplication.optionsPerson);
        this.outerActivity.addTextWatchers();
        this.outerActivity.loadingLayout.setVisibility(View.GONE);
    }
}
