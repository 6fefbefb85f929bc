#!/usr/bin/env python3
"""Compiles the app's resources with Debian's aapt (v1), run by tools/prepare.py.

- copies the res/ of each AAR in target/aars to target/res-build/aars/<aar>, rewritten so that
  aapt v1 takes it (<id> tags, <macro>s, repeated styleable attrs, fraction dimens, @id/ in layouts;
  translations are left out);
- builds target/res-build/android-extras.apk from tools/android-extras: the framework attrs and
  colours that the libraries' resources name and that the API-29 framework-res.apk lacks (with
  their ids of later Android);
- packages src/main/res (first, so that it wins), then each AAR's res, with the manifest and
  src/main/assets, into target/res-build/resources.ap_, and writes the R classes into
  target/generated-sources/r: the app's own resources for the app's package and for each package
  whose R the code names, and for each library package the fields of its own R.txt;
- writes target/generated-test-resources/robolectric/com/android/tools/test_config.properties,
  which tells Robolectric where the manifest and the resource apk are.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
OUT = os.path.join(TARGET, "res-build")
AAPT = "aapt"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
RES = os.path.join(ROOT, "src", "main", "res")
ASSETS = os.path.join(ROOT, "src", "main", "assets")
EXTRAS = os.path.join(ROOT, "tools", "android-extras")
R_SRC = os.path.join(TARGET, "generated-sources", "r")
TEST_CONFIG = os.path.join(TARGET, "generated-test-resources", "robolectric", "com", "android", "tools",
                           "test_config.properties")

# The packages whose R the code names, besides the app's own.
CODE_R_PACKAGES = ["app", "res", "app.res", "app.ids", "ids", "resources", "resource", "common", "solnero",
                   "lwa", "app.music2", "com.zentalia.lpmscalmradioui"]


def locale_dir(name):
    """values-fr, values-b+sr+Latn, ...: a translation, left out."""
    parts = name.split("-")
    return len(parts) > 1 and (re.fullmatch(r"[a-z]{2}|fil", parts[1]) or parts[1].startswith("b+"))


def expand_macros(text, macros):
    return re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)


def rewrite_values(text):
    text = re.sub(r"<id\b", '<item type="id"', text).replace("</id>", "</item>")
    text = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', "", text, flags=re.S)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

    def styleable(m):
        seen = set()

        def attr(a):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name in seen:
                return ""
            seen.add(name)
            if name.startswith("android:"):
                return re.sub(r'\s+format="[^"]*"', "", a.group(0))
            return a.group(0)
        return re.sub(r"<attr\b[^>]*?/>|<attr\b[^>]*?>.*?</attr>", attr, m.group(0), flags=re.S)
    return re.sub(r"<declare-styleable\b.*?</declare-styleable>", styleable, text, flags=re.S)


def extract_aar(aar, dest):
    """The AAR's package and R.txt; its res/ rewritten into dest."""
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        package = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
        rtxt = z.read("R.txt").decode() if "R.txt" in names else ""
        entries = [e for e in names if len(e.split("/")) == 3 and e.startswith("res/") and not e.endswith("/")
                   and not locale_dir(e.split("/")[1])]
        macros = {}
        for entry in entries:
            if entry.startswith("res/values") and entry.endswith(".xml"):
                for name, value in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', z.read(entry).decode(), re.S):
                    macros[name] = value.strip()
        for entry in entries:
            parts = entry.split("/")
            data = z.read(entry)
            if entry.endswith(".xml"):
                text = expand_macros(data.decode("utf-8"), macros)
                if parts[1].startswith("values"):
                    text = rewrite_values(text)
                else:
                    text = text.replace('"@id/', '"@+id/')
                data = text.encode("utf-8")
            path = os.path.join(dest, parts[1], parts[2])
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as f:
                f.write(data)
    return package, rtxt, bool(entries)


def run(cmd):
    p = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if p.returncode != 0:
        sys.stderr.write(p.stdout)
        raise SystemExit("aapt failed: " + " ".join(cmd[:3]))


def read_symbols(path):
    """R.txt lines: (kind, type, name) -> value text."""
    out = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            out[(parts[0], parts[1], parts[2])] = parts[3].strip()
    return out


def write_r(package, fields):
    """fields: (kind, type, name) -> value text."""
    types = {}
    for key in fields:
        types.setdefault(key[1], []).append(key)
    lines = ["/* Generated by tools/resources.py from the resource table. */",
             "package %s;" % package, "", "public final class R {"]
    for t in sorted(types):
        lines.append("    public static final class %s {" % t)
        for key in sorted(types[t], key=lambda k: k[2]):
            lines.append("        public static %s %s = %s;" % (key[0], key[2], fields[key]))
        lines.append("    }")
    lines.append("}")
    path = os.path.join(R_SRC, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")


def own_names():
    """(type, name) of each resource that src/main/res declares; its styleables by name."""
    names, styleables = set(), set()
    if not os.path.isdir(RES):
        return names, styleables
    for folder in os.listdir(RES):
        rtype = folder.split("-")[0]
        for name in os.listdir(os.path.join(RES, folder)):
            path = os.path.join(RES, folder, name)
            if rtype != "values":
                names.add((rtype, name.split(".")[0]))
                if name.endswith(".xml"):
                    names.update(("id", i) for i in re.findall(r'"@\+id/([\w.]+)"', open(path, encoding="utf-8").read()))
                continue
            text = open(path, encoding="utf-8").read()
            for tag, typ, name2 in re.findall(r'<(\w[\w-]*)\s+(?:type="(\w+)"\s+)?name="([^"]+)"', text):
                if tag == "declare-styleable":
                    styleables.add(name2)
                elif tag == "public":
                    continue
                else:
                    t = typ or {"string-array": "array", "integer-array": "array"}.get(tag, tag)
                    names.add((t, name2.replace(".", "_")))
    return names, styleables


def main():
    if not os.path.exists(MANIFEST):
        return
    app_package = re.search(r'package="([^"]+)"', open(MANIFEST, encoding="utf-8").read()).group(1)
    shutil.rmtree(OUT, ignore_errors=True)
    os.makedirs(os.path.join(OUT, "gen"))

    libraries = []  # (package, R.txt text, res dir or None)
    aar_dir = os.path.join(TARGET, "aars")
    for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        if name.endswith(".aar"):
            dest = os.path.join(OUT, "aars", name[:-4])
            package, rtxt, has_res = extract_aar(os.path.join(aar_dir, name), dest)
            libraries.append((package, rtxt, dest if has_res else None))

    extras = os.path.join(OUT, "android-extras.apk")
    run([AAPT, "package", "-f", "-x", "-M", os.path.join(EXTRAS, "AndroidManifest.xml"),
         "-S", os.path.join(EXTRAS, "res"), "-I", FRAMEWORK, "-F", extras])

    # (aapt writes R.txt only with -J; the R.java that it puts in gen is not used)
    apk = os.path.join(OUT, "resources.ap_")
    cmd = [AAPT, "package", "-f", "--auto-add-overlay", "--non-constant-id", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK, "-I", extras, "-F", apk,
           "-J", os.path.join(OUT, "gen"), "--output-text-symbols", OUT]
    if os.path.isdir(RES):
        cmd += ["-S", RES]
    for _, _, res in libraries:
        if res:
            cmd += ["-S", res]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    run(cmd)

    symbols = read_symbols(os.path.join(OUT, "R.txt"))
    shutil.rmtree(R_SRC, ignore_errors=True)
    # The app's packages: the app's own resources (the libraries' are in their own R classes).
    names, styleables = own_names()
    app_fields = {k: v for k, v in symbols.items()
                  if (k[1], k[2]) in names or k[1] == "styleable" and (k[2] in styleables or k[2].split("_")[0] in styleables)}
    for package in [app_package] + CODE_R_PACKAGES:
        write_r(package, app_fields)
    # A library's R: the fields of its R.txt, with their values in the table. The few that the
    # table lacks (left in an R.txt by an older version of a dependency) keep R.txt's 0.
    own = {}
    for package, rtxt, _ in libraries:
        for line in rtxt.splitlines():
            parts = line.split(" ", 3)
            if len(parts) == 4:
                key = (parts[0], parts[1], parts[2])
                own.setdefault(package, {})[key] = symbols.get(key, parts[3].strip())
    for package, fields in own.items():
        if package != app_package and package not in CODE_R_PACKAGES:
            write_r(package, fields)

    os.makedirs(os.path.dirname(TEST_CONFIG), exist_ok=True)
    with open(TEST_CONFIG, "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (MANIFEST, apk, app_package))


if __name__ == "__main__":
    main()
