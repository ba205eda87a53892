// Stand-in for the PhoneField library's common base (com.lamudi.phonefield, not served): a country
// spinner beside a phone EditText. Numbers are parsed and formatted with libphonenumber.
package com.lamudi.phonefield;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public abstract class PhoneField extends LinearLayout {

    private final PhoneNumberUtil util = PhoneNumberUtil.getInstance();
    private final List<String> regions = new ArrayList<>(new TreeSet<>(util.getSupportedRegions()));
    private final RelativeLayout spinnerLayout;
    private final Spinner spinner;
    private final FrameLayout editTextLayout;
    private final EditText editText;
    private String region;

    PhoneField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        List<String> labels = new ArrayList<>();
        for (String r : regions) {
            labels.add(r + " +" + util.getCountryCodeForRegion(r));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner = new Spinner(context);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                region = regions.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnerLayout = new RelativeLayout(context);
        spinnerLayout.addView(spinner, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(spinnerLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setSaveEnabled(false);
        editTextLayout = new FrameLayout(context);
        editTextLayout.addView(editText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(editTextLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        String local = Locale.getDefault().getCountry();
        selectRegion(regions.contains(local) ? local : "US");
    }

    public EditText getEditText() {
        return editText;
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public RelativeLayout getSpinnerRelativeLayout() {
        return spinnerLayout;
    }

    /** The layout that holds the EditText. */
    public View getPhoneEditTextLayout() {
        return editTextLayout;
    }

    /** The text as typed. */
    public String getRawInput() {
        return editText.getText().toString();
    }

    /** The typed number in E.164 form (+14155552671) for the selected country; the typed text as
     *  it is when it does not parse as a phone number, "" when nothing is typed. */
    public String getPhoneNumber() {
        String raw = getRawInput();
        if (raw.trim().isEmpty()) {
            return raw;
        }
        try {
            return util.format(util.parse(raw, region), PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            return raw;
        }
    }

    /** Selects the country by its ISO code ("in", "US"); an unknown or empty code changes nothing. */
    public void setDefaultCountry(String countryIso) {
        if (countryIso != null && regions.contains(countryIso.toUpperCase(Locale.ROOT))) {
            selectRegion(countryIso.toUpperCase(Locale.ROOT));
        }
    }

    /** Shows the number: its country is selected and its national part typed in; text that does not
     *  parse is shown as it is. */
    public void setPhoneNumber(String phoneNumber) {
        try {
            Phonenumber.PhoneNumber number = util.parse(phoneNumber, region);
            String numberRegion = util.getRegionCodeForNumber(number);
            if (numberRegion != null && regions.contains(numberRegion)) {
                selectRegion(numberRegion);
            }
            editText.setText(util.getNationalSignificantNumber(number));
        } catch (NumberParseException e) {
            editText.setText(phoneNumber);
        }
    }

    private void selectRegion(String r) {
        region = r;
        spinner.setSelection(regions.indexOf(r));
    }
}
