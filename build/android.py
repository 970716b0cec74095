#!/usr/bin/env python3
"""Android resource step of the Maven build (generate-sources), for Debian's aapt v1.

Extracts each AAR's classes into target/classes (test-only AARs into target/test-classes),
filters the app's and the libraries' res/ into what aapt v1 and the API 29 framework accept,
merges the manifests, runs aapt into a resource apk for Robolectric and writes R.java for the
app and for each library package.
Usage: python3 build/android.py <target dir>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, "target")
APP_PACKAGE = "ro.ixnenia.android.startaxi.taximetrist"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MAX_API = 29
ANDROID_NS = "http://schemas.android.com/apk/res/android"


def read_list(name):
    path = os.path.join(TARGET, name)
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().strip().split(os.pathsep) if p.endswith(".aar")]


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"spec resource 0x0101[0-9a-f]{4} android:attr/(\w+)", out))


def extract_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with zipfile.ZipFile(z.open(name)) as jar:
                    for entry in jar.namelist():
                        if entry.endswith(".class") or entry.endswith(".kotlin_module"):
                            jar.extract(entry, dest)


class Filter:
    """Rewrites one res/ tree into one that aapt v1 with the API 29 framework compiles."""

    def __init__(self, attrs):
        self.attrs = attrs
        self.local_attrs = set()
        self.macros = {}

    def collect_macros(self, res):
        for root, _, files in os.walk(res):
            if os.path.basename(root).startswith("values"):
                for f in files:
                    text = open(os.path.join(root, f), encoding="utf-8").read()
                    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                        self.macros[name] = value.strip()

    def unknown_attr(self, name):
        return name not in self.attrs

    def values(self, text):
        text = re.sub(r"<macro [^>]*>[^<]*</macro>", "", text)
        text = re.sub(r"<overlayable[\s\S]*?</overlayable>", "", text)
        text = re.sub(r"<id name=", '<item type="id" name=', text)
        text = re.sub(r"<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", r'<item type="dimen" name="\1">\2</item>', text)

        def attr(m):
            body = m.group(1)
            name = re.search(r'name="android:(\w+)"', body)
            if not name:
                return m.group(0)
            body = re.sub(r'\s*format="[^"]*"', "", body)
            if self.unknown_attr(name.group(1)):
                self.local_attrs.add(name.group(1))
                body = body.replace('name="android:', 'name="android_')
            return "<attr" + body + ">"
        text = re.sub(r"<attr(\s[^>]*)>", attr, text)
        text = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>',
                      lambda m: "" if self.unknown_attr(m.group(1)) else m.group(0), text)
        text = re.sub(r'<item name="android:(\w+)"[^>]*/>',
                      lambda m: "" if self.unknown_attr(m.group(1)) else m.group(0), text)
        return self.common(text)

    def common(self, text):
        return re.sub(r"@macro/([\w.]+)", lambda m: self.macros.get(m.group(1), m.group(0)), text)

    def other(self, text):
        text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: "" if self.unknown_attr(m.group(1)) else m.group(0), text)
        text = re.sub(r'\s+tools:\w+="[^"]*"', "", text)
        text = re.sub(r'"@id/', '"@+id/', text)
        text = text.replace("@navigation/", "@xml/")
        return self.common(text)

    def copy(self, src, dest):
        self.collect_macros(src)
        for root, _, files in os.walk(src):
            folder = os.path.basename(root)
            if root == src:
                continue
            m = re.search(r"-v(\d+)(?:-|$)", folder)
            if m and int(m.group(1)) > MAX_API:
                continue
            target_folder = "xml" + folder[len("navigation"):] if folder.startswith("navigation") else folder
            os.makedirs(os.path.join(dest, target_folder), exist_ok=True)
            for f in files:
                path = os.path.join(root, f)
                out = os.path.join(dest, target_folder, f)
                if not f.endswith(".xml"):
                    shutil.copyfile(path, out)
                    continue
                text = open(path, encoding="utf-8").read()
                text = self.values(text) if folder.startswith("values") else self.other(text)
                open(out, "w", encoding="utf-8").write(text)


def manifest_package(text):
    return re.search(r'package="([^"]+)"', text).group(1)


def merge_manifests(app, libs, attrs):
    text = open(app, encoding="utf-8").read()
    perms, children = [], []
    for lib in libs:
        lib = lib.replace("${applicationId}", APP_PACKAGE)
        perms += re.findall(r"<uses-permission[^>]*/>", lib)
        m = re.search(r"<application[^>]*?(?:/>|>([\s\S]*)</application>)", lib)
        if m and m.group(1):
            children.append(m.group(1))
    merged = "\n".join(perms + ["<!-- libraries -->"])
    text = text.replace("<application", merged + "\n    <application", 1)
    text = text.replace("</application>", "\n".join(children) + "\n    </application>", 1)
    text = re.sub(r'\s+tools:\w+="[^"]*"', "", text)
    text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: "" if m.group(1) not in attrs else m.group(0), text)
    return text


def parse_symbols(path):
    symbols = {}
    for line in open(path):
        parts = line.strip().split(" ", 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def write_r(package, keys, symbols, final, gen):
    by_type = {}
    for (rtype, name) in keys:
        if (rtype, name) in symbols:
            java_type, value = symbols[(rtype, name)]
        else:
            java_type, value = keys[(rtype, name)][0], ("{}" if keys[(rtype, name)][0] == "int[]" else "0")
        by_type.setdefault(rtype, []).append((java_type, name, value))
    mod = "public static final" if final else "public static"
    lines = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(by_type):
        lines.append("  public static final class %s {" % rtype)
        for java_type, name, value in sorted(by_type[rtype], key=lambda e: e[1]):
            if java_type == "int[]":
                value = "{ %s }" % value.strip("{} ") if value.strip("{} ") else "{}"
                lines.append("    %s int[] %s = %s;" % (mod, name, value))
            else:
                lines.append("    %s int %s = %s;" % (mod, name, value))
        lines.append("  }")
    lines.append("}")
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    open(os.path.join(folder, "R.java"), "w").write("\n".join(lines) + "\n")


def main():
    attrs = framework_attrs()
    classes = os.path.join(TARGET, "classes")
    test_classes = os.path.join(TARGET, "test-classes")
    work = os.path.join(TARGET, "android")
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(work, ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(os.path.join(work, "rjava"))
    main_aars = read_list("aars-main.txt")
    test_aars = [a for a in read_list("aars-test.txt") if a not in main_aars]
    for aar in test_aars:
        extract_classes(aar, test_classes)

    flt = Filter(attrs)
    res_dirs, lib_manifests, libs = [], [], []
    app_res = os.path.join(ROOT, "src", "main", "res")
    flt.copy(app_res, os.path.join(work, "res-app"))
    res_dirs.append(os.path.join(work, "res-app"))
    for i, aar in enumerate(main_aars):
        extract_classes(aar, classes)
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            lib_manifests.append(manifest)
            rtxt = z.read("R.txt").decode("utf-8") if "R.txt" in names else ""
            lib_dir = os.path.join(work, "lib%02d" % i)
            os.makedirs(lib_dir, exist_ok=True)
            for name in names:
                if name.startswith("res/") and not name.endswith("/"):
                    z.extract(name, lib_dir)
            if os.path.isdir(os.path.join(lib_dir, "res")):
                flt.copy(os.path.join(lib_dir, "res"), os.path.join(lib_dir, "res-filtered"))
                res_dirs.append(os.path.join(lib_dir, "res-filtered"))
            if rtxt.strip():
                open(os.path.join(lib_dir, "R.txt"), "w").write(rtxt)
                libs.append((manifest_package(manifest), os.path.join(lib_dir, "R.txt")))

    extra = os.path.join(work, "res-extra", "values")
    os.makedirs(extra)
    open(os.path.join(extra, "local_attrs.xml"), "w").write(
        "<resources>\n%s</resources>\n" % "".join('  <attr name="android_%s" format="float|reference|string|boolean|color|dimension|integer|enum|flags"/>\n' % a
                                               for a in sorted(flt.local_attrs)))
    res_dirs.append(os.path.join(work, "res-extra"))

    manifest = os.path.join(work, "AndroidManifest.xml")
    open(manifest, "w", encoding="utf-8").write(
        merge_manifests(os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), lib_manifests, attrs))
    apk = os.path.join(work, "resources.ap_")
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
           "-I", FRAMEWORK, "-F", apk, "-J", os.path.join(work, "rjava"), "--output-text-symbols", work, "--custom-package", APP_PACKAGE]
    for d in res_dirs:
        cmd += ["-S", d]
    run = subprocess.run(cmd, capture_output=True, text=True)
    if run.returncode:
        sys.stderr.write(run.stdout + run.stderr)
        sys.exit(run.returncode)

    symbols = parse_symbols(os.path.join(work, "R.txt"))
    for (rtype, name), value in list(symbols.items()):
        if rtype == "xml" and os.path.exists(os.path.join(app_res, "navigation", name + ".xml")):
            symbols[("navigation", name)] = value
    write_r(APP_PACKAGE, symbols, symbols, True, gen)
    done = {APP_PACKAGE}
    for package, rtxt in libs:
        if package in done:
            continue
        done.add(package)
        write_r(package, parse_symbols(rtxt), symbols, False, gen)

    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    props = ["android_resource_apk=" + apk, "android_merged_manifest=" + manifest,
             "android_custom_package=" + APP_PACKAGE]
    open(os.path.join(config, "test_config.properties"), "w").write("\n".join(props) + "\n")


if __name__ == "__main__":
    main()
