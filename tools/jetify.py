#!/usr/bin/env python3
"""Jetifier's work for library classes built against the old support library (ARouter 1.5.2): rewrites
android/support/... class names in the constant pools of the given class files to their AndroidX names."""
import struct, sys

MAP = [  # longest first
    (b'android/support/v4/app/ActivityOptionsCompat', b'androidx/core/app/ActivityOptionsCompat'),
    (b'android/support/v4/app/ActivityCompat', b'androidx/core/app/ActivityCompat'),
    (b'android/support/v4/app/Fragment', b'androidx/fragment/app/Fragment'),
]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}

def jetify(path):
    data = open(path, 'rb').read()
    count = struct.unpack('>H', data[8:10])[0]
    out, i, k, changed = [data[:10]], 10, 1, False
    while k < count:
        tag = data[i]
        if tag == 1:
            n = struct.unpack('>H', data[i + 1:i + 3])[0]
            s = data[i + 3:i + 3 + n]
            t = s
            for old, new in MAP:
                t = t.replace(old, new)
            changed |= t != s
            out.append(bytes([1]) + struct.pack('>H', len(t)) + t)
            i += 3 + n
        else:
            size = 1 + SIZES[tag]
            out.append(data[i:i + size])
            i += size
        k += 2 if tag in (5, 6) else 1
    if changed:
        open(path, 'wb').write(b''.join(out) + data[i:])

for p in sys.argv[1:]:
    jetify(p)
