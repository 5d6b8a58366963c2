package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

/**
 * Stand-in for Forge's ForgeConfigSpec: a flat list of commented boolean toggles.
 */
public class ForgeConfigSpec {

    private final List<BooleanValue> values;

    private ForgeConfigSpec(List<BooleanValue> values) {
        this.values = values;
    }

    /**
     * Writes each missing key with its default and comment into the file, saves it, and has the
     * toggles read the file from then on.
     */
    public void setConfig(CommentedFileConfig config) {
        // This stub only fills in missing keys. Forge's own spec also corrects a value of the
        // wrong type back to its default, which this stub never does.
        for (BooleanValue value : values) {
            if (!config.contains(value.path)) {
                config.set(value.path, value.defaultValue);
                config.setComment(value.path, value.comment);
            }
            value.config = config;
        }
        config.save();
    }

    public static class Builder {

        private final List<BooleanValue> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            BooleanValue value = new BooleanValue(path, defaultValue, comment);
            values.add(value);
            comment = null;
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }

    }

    public static class BooleanValue {

        private final String path;
        private final boolean defaultValue;
        private final String comment;
        private CommentedFileConfig config;

        private BooleanValue(String path, boolean defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        public Boolean get() {
            return config.get(path);
        }

    }

}
