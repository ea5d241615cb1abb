// Build helper run by exec-maven-plugin as a Java 17 single-file program:  java build/Sources.java basedir=...
//
// The build's include list. Not every file under src/main/java compiles yet, so the build compiles only what
// build/sources.txt names. This program reads that list and lays target/included-sources/ anew on every build:
// one symbolic link per listed .kt/.java file (a listed directory = every .kt/.java file under it), placed at the
// file's path relative to its source root (src/main/java/ or stubs/), so packages keep their folders.
// pom.xml makes target/included-sources the project's only hand-written main source root: kotlinc and javac see
// the listed files and nothing else (an unlisted class that a listed file uses is a compile error, not a silent
// extra: src/main/java is on no source path).
//
// List syntax (one entry a line, paths relative to the project folder; '#' starts a comment):
//   src/main/java/app/ui/BaseActivity.kt        a file
//   src/main/java/com/testing/iphonewallpaper/  a directory, recursively
//   stubs/                                      the stand-ins' source root, whole
// A listed file that is missing fails the build; a listed directory that is missing or empty is skipped.
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

public class Sources {
  public static void main(String[] args) throws IOException {
    Map<String, String> opt = new HashMap<>();
    for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
    Path base = Paths.get(opt.getOrDefault("basedir", ".")).toAbsolutePath().normalize();
    Path list = base.resolve(opt.getOrDefault("list", "build/sources.txt"));
    Path out = base.resolve(opt.getOrDefault("out", "target/included-sources"));
    List<Path> roots = new ArrayList<>();
    for (String r : opt.getOrDefault("roots", "src/main/java:stubs").split(":")) roots.add(base.resolve(r).normalize());

    deleteTree(out);
    Files.createDirectories(out);
    Map<Path, Path> linked = new TreeMap<>(); // link (relative to out) -> real file
    List<String> errors = new ArrayList<>();
    int n = 0;
    for (String line : Files.exists(list) ? Files.readAllLines(list) : List.<String>of()) {
      n++;
      String e = line.replaceAll("#.*", "").trim();
      if (e.isEmpty()) continue;
      Path p = base.resolve(e).normalize();
      Path root = roots.stream().filter(p::startsWith).findFirst().orElse(null);
      if (root == null) { errors.add(list.getFileName() + ":" + n + ": " + e + " is under none of the source roots " + roots); continue; }
      List<Path> files;
      if (Files.isDirectory(p)) {
        try (Stream<Path> s = Files.walk(p)) { files = s.filter(Sources::isSource).sorted().collect(Collectors.toList()); }
      } else if (Files.isRegularFile(p) && isSource(p)) {
        files = List.of(p);
      } else if (!Files.exists(p) && (e.endsWith("/") || !(e.endsWith(".kt") || e.endsWith(".java")))) {
        System.out.println("[Sources] note: " + e + " (directory) does not exist: skipped");
        continue;
      } else {
        errors.add(list.getFileName() + ":" + n + ": " + e + (Files.exists(p) ? " is no .kt or .java file" : " does not exist"));
        continue;
      }
      for (Path f : files) {
        Path rel = root.relativize(f);
        Path prev = linked.putIfAbsent(rel, f);
        if (prev != null && !prev.equals(f)) errors.add(rel + " is both " + base.relativize(prev) + " and " + base.relativize(f));
      }
    }
    if (!errors.isEmpty()) {
      errors.forEach(x -> System.out.println("[Sources] ERROR: " + x));
      throw new IllegalStateException(errors.size() + " error(s) in " + list);
    }
    for (Map.Entry<Path, Path> m : linked.entrySet()) {
      Path link = out.resolve(m.getKey());
      Files.createDirectories(link.getParent());
      Files.createSymbolicLink(link, m.getValue());
    }
    long kt = linked.keySet().stream().filter(x -> x.toString().endsWith(".kt")).count();
    System.out.printf("[Sources] %d Kotlin + %d Java files from %s linked into %s%n",
        kt, linked.size() - kt, base.relativize(list), base.relativize(out));
  }

  static boolean isSource(Path f) {
    String s = f.getFileName().toString();
    return Files.isRegularFile(f) && (s.endsWith(".kt") || s.endsWith(".java"));
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d, LinkOption.NOFOLLOW_LINKS)) return;
    try (Stream<Path> s = Files.walk(d)) { // walk does not follow links: removes the links, never their targets
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}
