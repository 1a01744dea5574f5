#!/usr/bin/env python3
"""Prepares the Android parts of the Maven build (run by exec-maven-plugin in generate-sources).

- jetifies the AARs that still name the support library (as the Android build does);
- unpacks every AAR's classes into target/classes (test-scoped ones into target/test-classes);
- copies the AARs' res with the rewrites Debian's aapt v1 needs;
- pins every resource id to the values of the hand-written R.java files (generated pins and padding go under target/);
- runs aapt into target/resources.ap_ and writes the library R classes and Robolectric's test config.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
AARS = os.path.join(T, 'aars')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
R_FILES = ['src/main/java/com/mivadex/app/R.java', 'src/main/java/com/mivadex/mylibrary/R.java']
JETIFY = ('album-', 'mediascanner-', 'refresh-')
TEST_ONLY = ('monitor-', 'espresso-idling-resource-')
# type ids of R.java: attr 03, color 05, drawable 07, id 08, layout 0b, mipmap 0d, string 10, style 11, xml 13;
# the library-only types take the free slots (0x01 stays empty for aapt).
FREE_TYPE_IDS = [0x02, 0x04, 0x06, 0x09, 0x0a, 0x0c, 0x0e, 0x0f, 0x12, 0x14, 0x15, 0x16, 0x17, 0x18, 0x19]


def run(cmd, **kw):
    print('+', ' '.join(cmd[:6]), '...' if len(cmd) > 6 else '')
    subprocess.run(cmd, check=True, **kw)


def jetify(aars):
    out_dir = os.path.join(T, 'jetified')
    os.makedirs(out_dir, exist_ok=True)
    todo, result = [], []
    for a in aars:
        name = os.path.basename(a)
        if name.startswith(JETIFY):
            out = os.path.join(out_dir, name)
            if not os.path.exists(out) or os.path.getmtime(out) < os.path.getmtime(a):
                todo += [a, out]
            result.append(out)
        else:
            result.append(a)
    if todo:
        cp = os.pathsep.join(glob.glob(os.path.join(T, 'jetifier', '*.jar')))
        run(['java', '-cp', cp, os.path.join(ROOT, 'build', 'Jetify.java')] + todo)
    return result


def extract_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                with z.open(entry) as jar_stream:
                    data = jar_stream.read()
                tmp = os.path.join(T, 'tmp.jar')
                with open(tmp, 'wb') as f:
                    f.write(data)
                with zipfile.ZipFile(tmp) as jar:
                    for m in jar.namelist():
                        if m.endswith('/') or m.upper().startswith('META-INF/MANIFEST') or m.upper().endswith(('.SF', '.RSA', '.DSA')):
                            continue
                        jar.extract(m, dest)
                os.remove(tmp)


def fix_xml(text, is_values):
    if is_values:
        text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<attr\s[^>]*name="android:[^>]*>',
                      lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
    return text.replace('"@id/', '"@+id/')


def copy_res(aar, dest):
    """Copies an AAR's res with aapt v1's rewrites; returns (res dir or None, package, has R entries)."""
    with zipfile.ZipFile(aar) as z:
        manifest = z.read('AndroidManifest.xml').decode('utf-8')
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        r_txt = z.read('R.txt').decode('utf-8') if 'R.txt' in z.namelist() else ''
        res = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
        if not res:
            return None, package, r_txt
        if os.path.exists(dest):
            shutil.rmtree(dest)
        for n in res:
            path = os.path.join(dest, n[len('res/'):])
            os.makedirs(os.path.dirname(path), exist_ok=True)
            data = z.read(n)
            if n.endswith('.xml'):
                folder = n.split('/')[1]
                data = fix_xml(data.decode('utf-8'), folder.startswith('values')).encode('utf-8')
            with open(path, 'wb') as f:
                f.write(data)
    return dest, package, r_txt


def merge_manifest(app_manifest, library_manifests, dest):
    """Adds the libraries' components and permissions to the app's manifest, as the Android build's merger does."""
    text = open(app_manifest, encoding='utf-8').read()
    package = re.search(r'package="([^"]+)"', text).group(1)
    components, permissions = [], []
    for manifest in library_manifests:
        manifest = re.sub(r'<!--.*?-->', '', manifest, flags=re.S).replace('${applicationId}', package)
        manifest = re.sub(r'\s+tools:\w+="[^"]*"', '', manifest)
        for m in re.finditer(r'<uses-permission\b[^>]*?(/>|>.*?</uses-permission>)', manifest, re.S):
            name = re.search(r'android:name="([^"]+)"', m.group(0)).group(1)
            if 'android:name="%s"' % name not in text and name not in permissions:
                permissions.append(name)
        inner = re.search(r'<application[^>]*?(?:/>|>(.*?)</application>)', manifest, re.S)
        if inner and inner.group(1):
            for m in re.finditer(r'<(activity|activity-alias|provider|service|receiver)\b[^>]*?(?:/>|>.*?</\1>)', inner.group(1), re.S):
                name = re.search(r'android:name="([^"]+)"', m.group(0)).group(1)
                if 'android:name="%s"' % name not in text and 'android:name="%s"' % name not in ''.join(components):
                    components.append(m.group(0))
    text = text.replace('</application>', '\n'.join(components) + '\n    </application>')
    text = text.replace('<application', ''.join('<uses-permission android:name="%s"/>\n    ' % p for p in permissions)
                        + '<application', 1)
    with open(dest, 'w', encoding='utf-8') as f:
        f.write(text)


def read_r_ids():
    ids = {}
    for rf in R_FILES:
        text = open(os.path.join(ROOT, rf), encoding='utf-8').read()
        for block in re.finditer(r'class (\w+) \{(.*?)\n    \}', text, re.S):
            typ = block.group(1)
            if typ == 'styleable':
                continue
            for m in re.finditer(r'int (\w+) = (0x[0-9a-fA-F]+|\d+);', block.group(2)):
                value = int(m.group(2), 0)
                old = ids.setdefault(typ, {}).get(m.group(1))
                if old is not None and old != value:
                    sys.exit('R.java conflict for %s/%s' % (typ, m.group(1)))
                ids[typ][m.group(1)] = value
    return ids


TYPE_TAGS = {'string-array': 'array', 'integer-array': 'array', 'array': 'array', 'declare-styleable': 'attr',
             'attr': 'attr', 'bool': 'bool', 'color': 'color', 'dimen': 'dimen', 'integer': 'integer',
             'plurals': 'plurals', 'string': 'string', 'style': 'style', 'fraction': 'fraction', 'drawable': 'drawable'}


def scan_types(res_dirs):
    """Finds every resource type present, with the names that the res folders define of each (ids of layouts aside)."""
    found = {}
    for res in res_dirs:
        for folder in sorted(os.listdir(res)):
            base = folder.split('-')[0]
            files = sorted(os.listdir(os.path.join(res, folder)))
            if base != 'values':
                for f in files:
                    found.setdefault(base, []).append(f.split('.')[0])
                continue
            for f in files:
                text = open(os.path.join(res, folder, f), encoding='utf-8').read()
                for m in re.finditer(r'<(string-array|integer-array|array|declare-styleable|attr|bool|color|dimen|'
                                     r'integer|plurals|string|style|fraction|drawable)\s+name="([^"]+)"', text):
                    typ = TYPE_TAGS[m.group(1)]
                    if m.group(1) != 'declare-styleable' and not m.group(2).startswith('android:'):
                        found.setdefault(typ, []).append(m.group(2))
                for m in re.finditer(r'<item\s+[^>]*type="(\w+)"[^>]*name="([^"]+)"|<item\s+[^>]*name="([^"]+)"[^>]*type="(\w+)"', text):
                    typ, name = (m.group(1), m.group(2)) if m.group(1) else (m.group(4), m.group(3))
                    found.setdefault(typ, []).append(name)
    return found


def res_names(res_dirs):
    """Maps each R field name (dots as underscores) to the name the res files give it, per type."""
    names = {}
    for res in res_dirs:
        for values in glob.glob(os.path.join(res, 'values*', '*.xml')):
            for m in re.finditer(r'<style\s+name="([^"]+)"', open(values, encoding='utf-8').read()):
                names.setdefault(('style', m.group(1).replace('.', '_')), m.group(1))
    return names


PLACEHOLDERS = {'attr': '<attr name="%s" format="string"/>', 'style': '<style name="%s" parent=""/>',
                'id': '<item type="id" name="%s"/>', 'color': '<color name="%s">#00000000</color>',
                'string': '<string name="%s">pad</string>', 'drawable': '<item type="drawable" name="%s">#00000000</item>'}


def placeholder(typ, name, target):
    """The one-line definition of a pinned name that no res file defines, and of the padding."""
    if typ in PLACEHOLDERS:
        return '    ' + PLACEHOLDERS[typ] % name
    return '    <item type="%s" name="%s">@%s/%s</item>' % (typ, name, typ, target)


def write_pins(ids, present, dest, real_names):
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    type_ids = {}
    defined = {t: {n.replace('.', '_') for n in names} for t, names in present.items()}
    for typ, names in ids.items():
        tids = {v >> 16 & 0xff for v in names.values()}
        type_ids[typ] = tids.pop()
        for name, value in sorted(names.items(), key=lambda kv: kv[1]):
            lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (typ, real_names.get((typ, name), name), value))
            # ids made by "@+id/" in layouts come too late for <public>
            if typ == 'id' or name not in defined.get(typ, ()):
                lines.append(placeholder(typ, name, present.get(typ, [None])[0]))
    free = iter(FREE_TYPE_IDS)
    for typ in sorted(present):
        if typ not in type_ids:
            lines.append('    <public type="%s" name="%s" id="0x7f%02x0000"/>' % (typ, present[typ][0], next(free)))
    # padding: each pinned type needs more entries than its highest pinned index
    for typ, names in ids.items():
        count = max(v & 0xffff for v in names.values()) + 1
        for i in range(count):
            lines.append(placeholder(typ, 'zz_pad_%s_%d' % (typ, i), present.get(typ, [None])[0]))
    lines.append('</resources>')
    os.makedirs(os.path.join(dest, 'values'), exist_ok=True)
    with open(os.path.join(dest, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines) + '\n')


def write_library_r(packages, full_r_txt, gen):
    """Writes each library's R class with its own symbols (from its R.txt) at the ids of the whole table."""
    values = {}
    for line in full_r_txt.splitlines():
        parts = line.split(' ', 3)
        if len(parts) == 4:
            values[(parts[1], parts[2])] = (parts[0], parts[3])
    done = set()
    for package, r_txt in packages:
        if package in done:
            continue
        done.add(package)
        by_type = {}
        for line in r_txt.splitlines():
            parts = line.split(' ', 3)
            if len(parts) == 4 and (parts[1], parts[2]) in values:
                by_type.setdefault(parts[1], []).append((parts[2],) + values[(parts[1], parts[2])])
        out = ['package %s;' % package, '', 'public final class R {']
        for typ in sorted(by_type):
            out.append('    public static final class %s {' % typ)
            for name, kind, value in by_type[typ]:
                if kind == 'int[]':
                    out.append('        public static int[] %s = %s;' % (name, value))
                else:
                    out.append('        public static int %s = %s;' % (name, value))
            out.append('    }')
        out.append('}')
        folder = os.path.join(gen, *package.split('.'))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, 'R.java'), 'w', encoding='utf-8') as f:
            f.write('\n'.join(out) + '\n')


def main():
    classes = os.path.join(T, 'classes')
    test_classes = os.path.join(T, 'test-classes')
    aars = jetify(sorted(glob.glob(os.path.join(AARS, '*.aar'))))
    lib_res, packages, library_manifests = [], [], []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        marker = os.path.join(T, 'unpacked', name)
        dest = test_classes if name.startswith(TEST_ONLY) else classes
        if not os.path.exists(marker):
            extract_classes(aar, dest)
            os.makedirs(os.path.dirname(marker), exist_ok=True)
            open(marker, 'w').close()
        if name.startswith(TEST_ONLY):
            continue
        with zipfile.ZipFile(aar) as z:
            library_manifests.append(z.read('AndroidManifest.xml').decode('utf-8'))
        res, package, r_txt = copy_res(aar, os.path.join(T, 'aar-res', name))
        if res:
            lib_res.append(res)
        if r_txt.strip():
            packages.append((package, r_txt))
    app_res = os.path.join(ROOT, 'src', 'main', 'res')
    pins = os.path.join(T, 'pins', 'res')
    if os.path.exists(pins):
        shutil.rmtree(pins)
    ids = read_r_ids()
    write_pins(ids, scan_types([app_res] + lib_res), pins, res_names([app_res] + lib_res))
    gen = os.path.join(T, 'generated-sources', 'r')
    if os.path.exists(gen):
        shutil.rmtree(gen)
    os.makedirs(gen)
    manifest = os.path.join(T, 'AndroidManifest.xml')
    merge_manifest(os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'), library_manifests, manifest)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', manifest, '-S', app_res, '-S', pins]
    for res in lib_res:
        cmd += ['-S', res]
    symbols = os.path.join(T, 'symbols')
    os.makedirs(symbols, exist_ok=True)
    cmd += ['-I', FRAMEWORK, '-m', '-J', symbols, '--output-text-symbols', symbols,
            '-F', os.path.join(T, 'resources.ap_')]
    run(cmd)
    write_library_r(packages, open(os.path.join(symbols, 'R.txt'), encoding='utf-8').read(), gen)
    cfg = os.path.join(T, 'test-config', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'resources.ap_'))


if __name__ == '__main__':
    main()
