import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.util.Set;

// Build step (pom.xml, initialize): rewrites an AAR made for the old support library for AndroidX with
// the jetifier, as Android's own build does. Arguments: the AAR, and the file to write unless present.
class Jetify {
    public static void main(String[] args) {
        File out = new File(args[1]);
        if (out.exists()) return;
        Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, false, false, null,
                TimestampsPolicy.Companion.getKEEP_PREVIOUS()).transform2(Set.of(new FileMapping(new File(args[0]), out)), true, false);
    }
}
