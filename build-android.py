#!/usr/bin/env python3
"""Maven's generate-sources step for the Android parts that Maven has no plugin for here.

1. Unpacks each AAR that Maven resolved (target/aars-runtime.txt, target/aars-test.txt) and puts
   its classes.jar and libs/*.jar into target/classes (test-only AARs into target/test-classes).
2. Merges the app's resources with the AARs' into target/merged-res: first definition of each
   resource wins, attrs are defined once with their enum/flag values combined, styleables are
   combined. The support library (with the app and ACRA) and androidx carry same-named files and
   strings that name different classes: where they differ, the androidx side keeps its own copy
   under a suffixed name, its XML is pointed at it, and so are its packages' R fields.
3. Runs Debian's aapt: final-field R classes for the app and every AAR package
   (target/generated-sources/r) and the resources apk (target/resources.ap_).
4. Writes Robolectric's test config pointing at the apk, manifest and assets.
"""
import fcntl
import glob
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

BASE = os.path.abspath(sys.argv[1])
TARGET = os.path.join(BASE, 'target')
MANIFEST = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
ASSETS = os.path.join(BASE, 'src', 'main', 'assets')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
SUPPORT_SIDE = ('/com/android/support/', '/android/arch/', '/ch/acra/')
SUFFIX = '_androidx'
RENAMED_TYPES = ('layout', 'drawable', 'anim', 'animator', 'color', 'menu', 'xml',
                 'interpolator', 'mipmap', 'raw', 'font', 'transition', 'string')
VALUE_TYPES = {'string-array': 'array', 'integer-array': 'array'}
SKIPPED_TAGS = ('eat-comment', 'skip', 'java-symbol', 'add-resource')
REF = re.compile(r'@(\+?)([\w.]+:)?(%s)/([\w.]+)' % '|'.join(RENAMED_TYPES))

for prefix, uri in (('android', 'http://schemas.android.com/apk/res/android'),
                    ('app', 'http://schemas.android.com/apk/res-auto'),
                    ('tools', 'http://schemas.android.com/tools'),
                    ('xliff', 'urn:oasis:names:tc:xliff:document:1.2')):
    ET.register_namespace(prefix, uri)


def aar_list(name):
    path = os.path.join(TARGET, name)
    text = open(path).read().strip() if os.path.exists(path) else ''
    return [p for p in text.split(os.pathsep) if p]


def unpack(aar, classes_dir):
    # The group's last part keeps apart AARs of one name (android.arch.core and .lifecycle runtime).
    parts = aar.split(os.sep)
    out = os.path.join(TARGET, 'aar', parts[-4] + '.' + parts[-1][:-len('.aar')])
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
            if not os.path.exists(jar):
                continue
            with zipfile.ZipFile(jar) as j:
                for entry in j.namelist():
                    if entry.endswith('/') or (entry.startswith('META-INF/') and not entry.endswith('.kotlin_module')):
                        continue
                    j.extract(entry, classes_dir)
    return out


def manifest_package(folder):
    return ET.parse(os.path.join(folder, 'AndroidManifest.xml')).getroot().get('package')


def rewrite(text, renamed):
    def ref(m):
        if m.group(2) == 'android:' or (m.group(3), m.group(4)) not in renamed:
            return m.group(0)
        return '@%s%s%s/%s%s' % (m.group(1), m.group(2) or '', m.group(3), m.group(4), SUFFIX)
    return REF.sub(ref, text)


class Source:
    """One res folder: its files and its values, keyed by (folder, type, name)."""

    def __init__(self, res, androidx):
        self.androidx = androidx
        self.files = {}
        self.values = {}
        self.attrs = []
        self.styleables = []
        if not os.path.isdir(res):
            return
        for folder in sorted(os.listdir(res)):
            path = os.path.join(res, folder)
            if folder.split('-')[0] == 'values':
                for name in sorted(os.listdir(path)):
                    if name.endswith('.xml'):
                        self.read_values(folder, ET.parse(os.path.join(path, name)).getroot())
                continue
            for name in sorted(os.listdir(path)):
                key = (folder, folder.split('-')[0], name.split('.')[0])
                self.files.setdefault(key, (name, open(os.path.join(path, name), 'rb').read()))

    def read_values(self, folder, root):
        for el in root:
            if not isinstance(el.tag, str) or el.tag in SKIPPED_TAGS:
                continue
            if el.tag == 'attr':
                self.attrs.append(el)
            elif el.tag == 'declare-styleable':
                self.styleables.append(el)
            else:
                if el.tag == 'id':
                    el.tag = 'item'
                    el.set('type', 'id')
                kind = el.get('type') if el.tag in ('item', 'public') else VALUE_TYPES.get(el.tag, el.tag)
                kind = 'public ' + kind if el.tag == 'public' else kind
                self.values.setdefault((folder, kind, el.get('name')), el)


def text_of(content):
    if isinstance(content, ET.Element):
        tail, content.tail = content.tail, None
        text, content.tail = ET.tostring(content, 'unicode'), tail
        return text
    return content


def find_renamed(support, androidx):
    """(type, name) of files and strings that androidx defines otherwise than the support side."""
    def defs(sources):
        found = {}
        for s in sources:
            for key, (name, data) in s.files.items():
                found.setdefault(key, data.decode('utf-8') if name.endswith('.xml') else data)
            for key, el in s.values.items():
                if key[1] == 'string':
                    found.setdefault(key, el)
        return found
    ours, theirs = defs(support), defs(androidx)
    renamed = set()
    changed = True
    while changed:
        changed = False
        for key, content in theirs.items():
            if key[1:] in renamed or key not in ours:
                continue
            if isinstance(content, bytes):
                differs = content != ours[key]
            else:
                differs = rewrite(text_of(content), renamed) != text_of(ours[key])
            if differs:
                renamed.add(key[1:])
                changed = True
    return renamed


def merge(sources, renamed, out):
    if os.path.isdir(out):
        shutil.rmtree(out)
    written = set()
    values = {}
    attrs = {}
    styleables = {}
    for s in sources:
        for key, (name, data) in s.files.items():
            folder, kind, stem = key
            if s.androidx and (kind, stem) in renamed:
                key, name = (folder, kind, stem + SUFFIX), stem + SUFFIX + name[len(stem):]
            if key in written:
                continue
            written.add(key)
            os.makedirs(os.path.join(out, folder), exist_ok=True)
            if s.androidx and name.endswith('.xml'):
                data = rewrite(data.decode('utf-8'), renamed).encode('utf-8')
            with open(os.path.join(out, folder, name), 'wb') as f:
                f.write(data)
        for (folder, kind, name), el in s.values.items():
            if s.androidx:
                if (kind, name) in renamed:
                    name = name + SUFFIX
                    el.set('name', name)
                for child in el.iter():
                    if child.text:
                        child.text = rewrite(child.text, renamed)
            values.setdefault(folder, {}).setdefault((kind, name), el)
        for el in s.attrs:
            define_attr(attrs, el)
        for el in s.styleables:
            names = styleables.setdefault(el.get('name'), [])
            for attr in el.findall('attr'):
                if not attr.get('name').startswith('android:'):
                    define_attr(attrs, attr)
                if attr.get('name') not in names:
                    names.append(attr.get('name'))
    for folder, items in values.items():
        root = ET.Element('resources')
        if folder == 'values':
            for name, (formats, children) in attrs.items():
                attr = ET.SubElement(root, 'attr', name=name)
                if formats:
                    attr.set('format', '|'.join(sorted(formats)))
                for (tag, child_name), value in children.items():
                    ET.SubElement(attr, tag, name=child_name, value=value)
            for name, names in styleables.items():
                styleable = ET.SubElement(root, 'declare-styleable', name=name)
                for attr_name in names:
                    ET.SubElement(styleable, 'attr', name=attr_name)
        for el in items.values():
            el.tail = '\n'
            root.append(el)
        os.makedirs(os.path.join(out, folder), exist_ok=True)
        ET.ElementTree(root).write(os.path.join(out, folder, 'values.xml'), 'utf-8', xml_declaration=True)


def define_attr(attrs, el):
    formats, children = attrs.setdefault(el.get('name'), (set(), {}))
    if el.get('format'):
        formats.update(el.get('format').split('|'))
    for child in el:
        if isinstance(child.tag, str):
            children.setdefault((child.tag, child.get('name')), child.get('value'))


def point_at_suffixed(r_dir, packages, renamed):
    """Points the R fields of androidx packages at their side's suffixed copies."""
    field = re.compile(r'(public static final int (\w+)=)(0x[0-9a-f]+);')
    main = open(os.path.join(r_dir, 'org', 'calvanex', 'android', 'maktabandroid', 'R.java')).read()
    ids = {}
    kind = None
    for line in main.splitlines():
        m = re.search(r'public static final class (\w+) \{', line)
        if m:
            kind = m.group(1)
        m = field.search(line)
        if m:
            ids[(kind, m.group(2))] = m.group(3)
    for package in packages:
        path = os.path.join(r_dir, *package.split('.'), 'R.java')
        lines = open(path).read().split('\n')
        for i, line in enumerate(lines):
            m = re.search(r'public static final class (\w+) \{', line)
            if m:
                kind = m.group(1)
            m = field.search(line)
            if m and (kind, m.group(2)) in renamed:
                lines[i] = field.sub(lambda f: f.group(1) + ids[(kind, f.group(2) + SUFFIX)] + ';', line)
        open(path, 'w').write('\n'.join(lines))


def main():
    classes = os.path.join(TARGET, 'classes')
    test_classes = os.path.join(TARGET, 'test-classes')
    runtime = aar_list('aars-runtime.txt')
    for aar in aar_list('aars-test.txt'):
        if aar not in runtime:
            unpack(aar, test_classes)
    folders = [unpack(aar, classes) for aar in runtime]
    apk = os.path.join(TARGET, 'resources.ap_')
    write_test_config(test_classes, apk)
    stamp = inputs_stamp(runtime)
    stamp_file = os.path.join(TARGET, 'android.stamp')
    if os.path.exists(stamp_file) and open(stamp_file).read() == stamp:
        return

    support = [Source(os.path.join(BASE, 'src', 'main', 'res'), False)]
    androidx = []
    packages = {}
    for aar, folder in zip(runtime, folders):
        side = not any(part in aar.replace(os.sep, '/') for part in SUPPORT_SIDE)
        packages.setdefault(manifest_package(folder), side)
        (androidx if side else support).append(Source(os.path.join(folder, 'res'), side))
    renamed = find_renamed(support, androidx)
    merged = os.path.join(TARGET, 'merged-res')
    merge(support + androidx, renamed, merged)

    r_dir = os.path.join(TARGET, 'generated-sources', 'r')
    if os.path.isdir(r_dir):
        shutil.rmtree(r_dir)
    os.makedirs(r_dir)
    # API 29's framework-res, all that aapt has, lacks the API 31 attribute; Robolectric reads it
    # from the manifest itself.
    manifest = os.path.join(TARGET, 'AndroidManifest.xml')
    with open(manifest, 'w') as f:
        f.write(re.sub(r'\s*android:dataExtractionRules="[^"]*"', '', open(MANIFEST).read()))
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', manifest, '-S', merged, '-I', FRAMEWORK, '-J', r_dir, '-F', apk,
               '--extra-packages', ':'.join(packages)]
    if os.path.isdir(ASSETS):
        command[2:2] = ['-A', ASSETS]
    subprocess.run(command, check=True)
    point_at_suffixed(r_dir, [p for p, side in packages.items() if side], renamed)
    with open(stamp_file, 'w') as f:
        f.write(stamp)


def inputs_stamp(runtime):
    """Names, sizes and times of everything the merge and aapt read."""
    files = [MANIFEST, os.path.abspath(__file__)]
    for top in (os.path.join(BASE, 'src', 'main', 'res'), ASSETS):
        for folder, _, names in os.walk(top):
            files.extend(os.path.join(folder, name) for name in names)
    return '\n'.join(runtime + ['%s %d %d' % (f, os.stat(f).st_size, os.stat(f).st_mtime_ns) for f in sorted(files)])


def write_test_config(test_classes, apk):
    config = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n'
                'android_custom_package=org.calvanex.android.maktabandroid\n' % (apk, MANIFEST, ASSETS))


if __name__ == '__main__':
    os.makedirs(TARGET, exist_ok=True)
    with open(os.path.join(TARGET, 'android.lock'), 'w') as lock:
        fcntl.flock(lock, fcntl.LOCK_EX)
        main()
