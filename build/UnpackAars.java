/*
 * Copies every .class file out of each .aar in the folder named by the first argument into the
 * class folder named by the second, keeping each class's package path. main opens each archive and
 * picks its classes.jar and its jars directly under libs. It hands each jar's stream to unjar,
 * which reads the nested jar in place without writing it to disk.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Maven puts no AAR on a class path: this unzips the classes of each AAR in a folder (its
 * classes.jar and libs/*.jar) into a class folder. Usage: java UnpackAars.java AAR_DIR CLASS_DIR
 */
public class UnpackAars {
    public static void main(String[] args) throws IOException {
        Path classes = Path.of(args[1]);
        File[] aars = new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar"));
        // listFiles returns null when the first argument is not a readable folder, and then
        // nothing is unpacked.
        if (aars == null) return;
        for (File aar : aars) {
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry entry : Collections.list(zip.entries())) {
                    // The pattern takes only jars directly under libs, so a jar in a subfolder of
                    // libs is skipped.
                    if (entry.getName().equals("classes.jar") || entry.getName().matches("libs/[^/]+\\.jar")) {
                        unjar(zip.getInputStream(entry), classes);
                    }
                }
            }
        }
    }

    static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry entry; (entry = jar.getNextEntry()) != null; ) {
            if (!entry.getName().endsWith(".class")) continue;
            Path out = classes.resolve(entry.getName());
            Files.createDirectories(out.getParent());
            // Files.copy reads only to the end of the current entry, so the stream stays
            // positioned for the next getNextEntry; a class found in two jars ends up as the later
            // copy.
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
