/*
 * Parcelable, Gson-mapped settings for service ids, an enabled flag, categories, category rules
 * and an optional alert page. The Builder starts from empty lists with enabled set to true, or
 * from copies of an existing config's lists. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them: the enabled byte, services, categories, categoryRules, then
 * alertPage.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ServicesConfig implements Parcelable {

    @SerializedName("services")
    public List<String> services;

    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("categories")
    public List<Category> categories;

    @SerializedName("categoryRules")
    public List<CategoryRule> categoryRules;

    @SerializedName("alertPage")
    public AlertPage alertPage;

    public static final Parcelable.Creator<ServicesConfig> CREATOR = new Parcelable.Creator<ServicesConfig>() {
        public ServicesConfig createFromParcel(Parcel in) {
            return new ServicesConfig(in);
        }

        public ServicesConfig[] newArray(int size) {
            return new ServicesConfig[size];
        }
    };

    public static class Builder {
        public List<String> services = new ArrayList<>();
        public List<Category> categories = new ArrayList<Category>();
        public boolean enabled = true;
        public List<CategoryRule> categoryRules = new ArrayList<CategoryRule>();
        public AlertPage alertPage = null;

        public Builder addService(String id) {
            // contains compares with equals, so adding the id a twice keeps a single entry.
            if (!services.contains(id)) {
                services.add(id);
            }
            return this;
        }

        public ServicesConfig build() {
            // The builder's own lists are passed without copying, so later edits through this
            // builder also appear in the built config.
            return new ServicesConfig(services, enabled, categories, categoryRules, alertPage);
        }

        public Builder(ServicesConfig config) {
            // Copies each list so edits in the builder leave config untouched, while alertPage is
            // shared by reference. A config whose list is null throws NullPointerException here.
            services = new ArrayList<>(config.services);
            categories = new ArrayList<>(config.categories);
            enabled = config.enabled;
            categoryRules = new ArrayList<>(config.categoryRules);
            alertPage = config.alertPage;
        }

        public Builder() {
        }
    }

    public ServicesConfig(List<String> services, boolean enabled, List<Category> categories, List<CategoryRule> categoryRules, AlertPage alertPage) {
        this.services = services;
        this.enabled = enabled;
        this.categories = categories;
        this.categoryRules = categoryRules;
        this.alertPage = alertPage;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte, 1 or 0, and is read back as readByte() != 0.
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        dest.writeStringList(this.services);
        dest.writeTypedList(this.categories);
        dest.writeTypedList(this.categoryRules);
        dest.writeParcelable(this.alertPage, flags);
    }

    public ServicesConfig(Parcel in) {
        this.enabled = in.readByte() != 0;
        this.services = in.createStringArrayList();
        this.categories = in.createTypedArrayList(Category.CREATOR);
        this.categoryRules = in.createTypedArrayList(CategoryRule.CREATOR);
        // The class loader lets readParcelable locate AlertPage's CREATOR.
        this.alertPage = in.readParcelable(AlertPage.class.getClassLoader());
    }
}
