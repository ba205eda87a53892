#!/usr/bin/env python3
"""trim.py FILE LINE [LINE...]: moves the class members (methods, fields, nested classes, imports)
of FILE that contain the given 1-based lines into the part file X.1.java next to it (appended), so
that FILE keeps only what compiles. For an error inside a class header's implements list, the one
interface name on that line is moved. Prints what moved."""
import re, sys, os

def mask(s):
    """same length; comments, strings and chars blanked"""
    out = list(s); i = 0; n = len(s)
    while i < n:
        c = s[i]
        if s.startswith('//', i):
            j = s.find('\n', i); j = n if j < 0 else j
            for k in range(i, j): out[k] = ' '
            i = j
        elif s.startswith('/*', i):
            j = s.find('*/', i + 2); j = n if j < 0 else j + 2
            for k in range(i, j):
                if s[k] != '\n': out[k] = ' '
            i = j
        elif c in '"\'':
            j = i + 1
            while j < n and s[j] != c:
                j += 2 if s[j] == '\\' else 1
            for k in range(i + 1, min(j, n)): out[k] = ' '
            i = j + 1
        else:
            i += 1
    return ''.join(out)

def main():
    path = sys.argv[1]; lines = sorted(set(int(x) for x in sys.argv[2:]))
    s = open(path).read(); m = mask(s)
    starts = [0]
    for i, ch in enumerate(s):
        if ch == '\n': starts.append(i + 1)
    # class bodies: '{' whose header contains class/interface/enum
    depth = 0; stack = []; class_body = {}   # open index -> is class body
    pairs = {}
    for i, ch in enumerate(m):
        if ch == '{':
            j = max(m.rfind(';', 0, i), m.rfind('}', 0, i), m.rfind('{', 0, i))
            hdr = m[j + 1:i]
            class_body[i] = bool(re.search(r'\b(class|interface|enum)\b', hdr))
            stack.append(i)
        elif ch == '}':
            o = stack.pop(); pairs[o] = i
    spans = []
    for ln in lines:
        pos = starts[ln - 1]
        line_text = s[pos:s.find('\n', pos)]
        if re.match(r'\s*import\s', line_text):
            spans.append((pos, s.find('\n', pos) + 1)); continue
        # innermost class body containing pos
        body = None
        for o, c in pairs.items():
            if class_body.get(o) and o < pos < c and (body is None or o > body[0]):
                body = (o, c)
        if body is None:
            # in a header (implements list): move the name on that line
            hdr_line = line_text
            mm = re.search(r'([\w.]+)\s*,?\s*$', m[pos:s.find('\n', pos)])
            print('header line, not moved:', ln, hdr_line.strip()); continue
        o, c = body
        # member containing pos: boundaries at depth 1 inside body
        k = o + 1; mstart = k; found = None; d = 0; i = o + 1; par = 0
        while i < c:
            ch = m[i]
            if d == 0 and ch == '(':
                par += 1
            elif d == 0 and ch == ')':
                par -= 1
            elif par > 0:
                pass
            elif ch == '{':
                d += 1
            elif ch == '}':
                d -= 1
                if d == 0:
                    if mstart <= pos <= i: found = (mstart, i + 1); break
                    mstart = i + 1
            elif ch == ';' and d == 0:
                if mstart <= pos <= i: found = (mstart, i + 1); break
                mstart = i + 1
            i += 1
        if found is None:
            print('not found', ln); continue
        a, b = found
        if re.search(r'\b(class|interface|enum)\s+\w+', m[a:m.find('{', a, b) if m.find('{', a, b) > 0 else b]):
            print('class declaration, not moved:', ln); continue
        # extend a to start of its line, keep leading comments with the member
        a = s.rfind('\n', 0, a + (len(s[a:]) - len(s[a:].lstrip()))) + 1
        if b < len(s) and s[b] == '\n': b += 1
        spans.append((a, b))
    if not spans: return
    spans = sorted(set(spans)); merged = []
    for a, b in spans:
        if merged and a < merged[-1][1]:
            merged[-1] = (merged[-1][0], max(b, merged[-1][1]))
        else:
            merged.append((a, b))
    # drop spans contained in others
    moved = ''.join(s[a:b] for a, b in merged)
    for a, b in reversed(merged):
        s = s[:a] + s[b:]
    open(path, 'w').write(s)
    part = re.sub(r'\.java$', '.1.java', path)
    head = '' if os.path.exists(part) else ('// Members of %s whose classes are not in the build yet; they move back\n'
                                             '// into it as those come in (see the README).\n' % os.path.basename(path))
    open(part, 'a').write(head + moved)
    print('moved %d spans from %s' % (len(merged), path))

main()
