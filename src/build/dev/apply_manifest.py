#!/usr/bin/env python3
"""apply_manifest.py ROOT: writes ROOT/src/main/AndroidManifest.xml's components from manifest.py's list."""
import subprocess, sys, re
ROOT = sys.argv[1]
out = subprocess.run(['python3', '/work/tools/manifest.py', ROOT], capture_output=True, text=True).stdout.split('\n')
acts, svcs, rcvs = [], [], []
for l in out:
    if not l.strip(): continue
    k, n = l.split()
    {'activity': acts, 'service': svcs, 'receiver': rcvs}[k].append(n)
body = []
for n in sorted(acts):
    if n.endswith('.SplashActivity'):
        body.insert(0, '        <activity android:name="%s">\n            <intent-filter>\n                <action android:name="android.intent.action.MAIN" />\n                <category android:name="android.intent.category.LAUNCHER" />\n            </intent-filter>\n        </activity>' % n)
    else:
        body.append('        <activity android:name="%s" />' % n)
body.append('        <activity\n            android:name="com.karumi.dexter.DexterActivity"\n            android:launchMode="singleTask"\n            android:theme="@style/Theme.Transparent" />')
body.append('        <meta-data\n            android:name="com.google.android.gms.version"\n            android:value="@integer/google_play_services_version" />')
body.append('        <provider\n            android:name="com.readystatesoftware.chuck.internal.data.ChuckContentProvider"\n            android:authorities="com.callevik.policeERP.chuck.provider"\n            android:exported="false" />')
body.append('        <service\n            android:name="com.google.firebase.components.ComponentDiscoveryService"\n            android:exported="false">\n            <meta-data\n                android:name="com.google.firebase.components:com.google.firebase.crashlytics.CrashlyticsRegistrar"\n                android:value="com.google.firebase.components.ComponentRegistrar" />\n            <meta-data\n                android:name="com.google.firebase.components:com.google.firebase.installations.FirebaseInstallationsRegistrar"\n                android:value="com.google.firebase.components.ComponentRegistrar" />\n        </service>')
for n in sorted(svcs): body.append('        <service android:name="%s" android:exported="false" />' % n)
for n in sorted(rcvs): body.append('        <receiver android:name="%s" android:exported="false" />' % n)
p = ROOT + '/src/main/AndroidManifest.xml'; s = open(p).read()
s = re.sub(r'(android:theme="@style/AppTheme">\n).*?(    </application>)', lambda m: m.group(1) + '\n'.join(body) + '\n' + m.group(2), s, flags=re.S)
open(p, 'w').write(s)
print(len(acts), 'activities', len(svcs), 'services', len(rcvs), 'receivers')
