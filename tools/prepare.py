#!/usr/bin/env python3
"""Run by the build (generate-sources) before the compilers.

- build mode: hard-links every file of src/main/java that excluded-sources.txt does not list into
  target/build-src, the source root that the compilers read (mode "all" compiles src/main/java whole).
- puts the classes of each AAR (classes.jar and libs/*.jar) that Maven copied to target/aars on the
  class paths, by unpacking them into target/classes (test AARs into target/test-aar-classes); in
  build mode, it first drops the classes that an earlier compile left there.
- hard-links stubs/ into target/build-stubs, the stubs' source root, leaving out stubs/hosts (the
  stand-in speakers and servers, which the tests compile: they run on Robolectric's shadows).
- builds the stand-ins of the app's native libraries (stubs/jni/*.c) into target/native.
- compiles the resources with aapt and writes the R classes (tools/resources.py).
"""
import os, shutil, subprocess, sys, zipfile

import resources

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
SRC = os.path.join(ROOT, "src", "main", "java")


def excluded():
    out = set()
    path = os.path.join(ROOT, "excluded-sources.txt")
    if os.path.exists(path):
        for line in open(path, encoding="utf-8"):
            line = line.strip()
            if line and not line.startswith("#"):
                out.add(line)
    return out


def link_sources():
    dest = os.path.join(TARGET, "build-src")
    shutil.rmtree(dest, ignore_errors=True)
    skip = excluded()
    for folder, _, files in os.walk(SRC):
        for name in files:
            full = os.path.join(folder, name)
            rel = os.path.relpath(full, ROOT)
            if rel in skip:
                continue
            link = os.path.join(dest, os.path.relpath(full, SRC))
            os.makedirs(os.path.dirname(link), exist_ok=True)
            os.link(full, link)


def link_stubs():
    stubs = os.path.join(ROOT, "stubs")
    dest = os.path.join(TARGET, "build-stubs")
    shutil.rmtree(dest, ignore_errors=True)
    for folder, dirs, files in os.walk(stubs):
        if folder == stubs:
            dirs[:] = [d for d in dirs if d != "hosts"]
        for name in files:
            full = os.path.join(folder, name)
            link = os.path.join(dest, os.path.relpath(full, stubs))
            os.makedirs(os.path.dirname(link), exist_ok=True)
            os.link(full, link)


def unpack_aars(aar_dir, classes_dir):
    """Returns the paths (relative to classes_dir) of every file unpacked from the AARs."""
    kept = set()
    if not os.path.isdir(aar_dir):
        return kept
    os.makedirs(classes_dir, exist_ok=True)
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith(".aar"):
            continue
        aar = os.path.join(aar_dir, name)
        stamp = os.path.join(classes_dir, ".aars", name)
        if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar):
            kept.update(open(stamp, encoding="utf-8").read().split("\n"))
            continue
        members = []
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    with zipfile.ZipFile(z.open(entry)) as jar:
                        for member in jar.namelist():
                            if member.endswith("/") or member.startswith("META-INF/") and not member.endswith(".kotlin_module"):
                                continue
                            jar.extract(member, classes_dir)
                            members.append(member)
        os.makedirs(os.path.dirname(stamp), exist_ok=True)
        with open(stamp, "w", encoding="utf-8") as out:
            out.write("\n".join(members))
        kept.update(members)
    return kept


def drop_stale_classes(classes_dir, kept):
    """Deletes what an earlier compile left in classes_dir, so that a class whose source is now out
    of the build can't stand in for it."""
    for folder, _, files in os.walk(classes_dir):
        for name in files:
            rel = os.path.relpath(os.path.join(folder, name), classes_dir)
            if rel not in kept and not rel.startswith(".aars" + os.sep):
                os.remove(os.path.join(folder, name))


def build_native():
    """Builds the stand-ins of the app's native libraries (stubs/jni/<name>.c -> lib<name>.so) for the
    tests' java.library.path."""
    jni = os.path.join(ROOT, "stubs", "jni")
    java_home = os.environ.get("JAVA_HOME") or \
        os.path.dirname(os.path.dirname(os.path.realpath(shutil.which("javac"))))
    include = os.path.join(java_home, "include")
    for name in sorted(os.listdir(jni)):
        if not name.endswith(".c"):
            continue
        src = os.path.join(jni, name)
        out = os.path.join(TARGET, "native", "lib" + name[:-2] + ".so")
        if os.path.exists(out) and os.path.getmtime(out) >= os.path.getmtime(src):
            continue
        os.makedirs(os.path.dirname(out), exist_ok=True)
        subprocess.check_call(["gcc", "-shared", "-fPIC", "-O2", "-I" + include,
                               "-I" + os.path.join(include, "linux"), "-o", out, src])


def main():
    mode = sys.argv[1] if len(sys.argv) > 1 else "build"
    classes = os.path.join(TARGET, "classes")
    kept = unpack_aars(os.path.join(TARGET, "aars"), classes)
    unpack_aars(os.path.join(TARGET, "test-aars"), os.path.join(TARGET, "test-aar-classes"))
    resources.main()
    build_native()
    link_stubs()
    if mode == "build":
        link_sources()
        drop_stale_classes(classes, kept)


if __name__ == "__main__":
    main()
