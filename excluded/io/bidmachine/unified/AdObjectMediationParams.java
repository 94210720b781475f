/*
 * Gives mediation parameters held in a map-backed data retriever through typed getters. Every
 * getter passes this object and the key to the matching static method of DataHelper, so lookup and
 * conversion rules are decided there, and the class holds no state beyond what it inherits.
 */
package io.bidmachine.unified;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dataaccess.DataHelper;

import io.bidmachine.Function;
import io.bidmachine.utils.data.MapDataRetriever;

public class AdObjectMediationParams extends MapDataRetriever implements UnifiedMediationParams {

    /**
     * Each primitive getter returns a plain value, while its OrNull twin returns a boxed value
     * that may be null.
     */
    @Override
    public boolean getBoolean(@NonNull Object key) {
        return DataHelper.getBoolean(this, key);
    }

    @Nullable
    @Override
    public Boolean getBooleanOrNull(@NonNull Object key) {
        return DataHelper.getBooleanOrNull(this, key);
    }

    @Override
    public double getDouble(@NonNull Object key) {
        return DataHelper.getDouble(this, key);
    }

    @Nullable
    @Override
    public Double getDoubleOrNull(@NonNull Object key) {
        return DataHelper.getDoubleOrNull(this, key);
    }

    @Override
    public float getFloat(@NonNull Object key) {
        return DataHelper.getFloat(this, key);
    }

    @Nullable
    @Override
    public Float getFloatOrNull(@NonNull Object key) {
        return DataHelper.getFloatOrNull(this, key);
    }

    @Override
    public int getInteger(@NonNull Object key) {
        return DataHelper.getInteger(this, key);
    }

    @Nullable
    @Override
    public Integer getIntegerOrNull(@NonNull Object key) {
        return DataHelper.getIntegerOrNull(this, key);
    }

    @Nullable
    @Override
    public Object getObjectOrNull(@NonNull Object key) {
        return DataHelper.getObjectOrNull(this, key);
    }

    /**
     * Only this getter declares a checked Exception, so callers must handle lookup failures
     * themselves; the other getters declare none.
     */
    @Nullable
    @Override
    public Object getOrNull(@NonNull Object key) throws Exception {
        return DataHelper.getOrNull(this, key);
    }

    @Nullable
    @Override
    public Object getOrNullSafely(@NonNull Object key, @NonNull Function f) {
        return DataHelper.getOrNullSafely(this, key, f);
    }

    /**
     * This three-argument overload calls DataHelper.getOrDefaultSafely rather than
     * getOrNullSafely, and passes defaultValue along with the key and the function.
     */
    @Nullable
    @Override
    public Object getOrNullSafely(@NonNull Object key, @Nullable Object defaultValue, @NonNull Function f) {
        return DataHelper.getOrDefaultSafely(this, key, defaultValue, f);
    }

    @Nullable
    @Override
    public String getStringOrNull(@NonNull Object key) {
        return DataHelper.getStringOrNull(this, key);
    }
}
