/*
 * Wraps one suggestion string as a SearchSuggestion for the floating search view, and getBody
 * returns that string unchanged. For parceling, writeToParcel writes only the name and the Parcel
 * constructor reads it back. If a field is added, both must change in the same order.
 */
package uz.xabar.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

public class SuggestionModel implements SearchSuggestion {

    private String name;

    public SuggestionModel(String suggestion) {
        this.name = suggestion;
    }

    @Override
    public String getBody() {
        return name;
    }


    /**
     * Both CREATOR methods build SuggestionModel objects, so unparceling restores the same class.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public SuggestionModel createFromParcel(Parcel in) {
            return new SuggestionModel(in);
        }

        @Override
        public SuggestionModel[] newArray(int size) {
            return new SuggestionModel[size];
        }
    };

    public SuggestionModel(Parcel in) {
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }
}
