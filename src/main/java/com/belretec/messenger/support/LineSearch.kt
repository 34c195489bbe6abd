/*
 * Finds the line in a byte buffer of sorted, newline-separated entries that exactly equals a run
 * of byte labels joined with periods, starting from a chosen label index. Each step halves the
 * byte range and backs up to the start of the line that holds the midpoint. It then compares that
 * line with the labels byte by byte as unsigned values. The range moves before or after the line
 * by the sign of the first difference, or, when one side is a prefix of the other, by which side
 * has bytes left.
 */
package com.belretec.messenger.support

class LineSearch {
    // Binary search over sorted, newline-terminated lines for the labels joined with '.'.
    fun search(text: ByteArray, encodedChars: Array<ByteArray>, encodedCharsIndexOffset: Int): String? {
        var start = 0
        var end = text.size
        while (start < end) {
            var midpoint = (start + end) / 2
            // Walks back to the previous newline so the comparison always starts at a line start;
            // reaching -1 means the first line.
            while (midpoint > -1 && text[midpoint] != '\n'.code.toByte()) {
                midpoint -= 1
            }
            val startOfLine = midpoint + 1
            var endOfLine = startOfLine + 1
            // Starts one past the line start and scans to the next newline, so each line needs at
            // least one byte and a terminating newline.
            while (text[endOfLine] != '\n'.code.toByte()) {
                endOfLine++
            }
            val lineLength = endOfLine - startOfLine
            var encodedCharsIndex = encodedCharsIndexOffset
            var encodedCharsOffset = 0
            var expectingPeriod = false
            var compareResult = 0
            var textIndex = 0
            while (true) {
                val textChar: Int = when {
                    expectingPeriod -> {
                        expectingPeriod = false
                        '.'.code
                    }
                    else -> encodedChars[encodedCharsIndex][encodedCharsOffset].toInt() and 0xff
                }
                // Masking with 0xff compares bytes as unsigned 0–255 values, which matches the
                // byte order of the sorted lines.
                compareResult = textChar - (text[startOfLine + textIndex].toInt() and 0xff)
                if (compareResult == 0) {
                    textIndex++
                    encodedCharsOffset++
                    if (textIndex == lineLength) {
                        break
                    } else if (encodedChars[encodedCharsIndex].size == encodedCharsOffset) {
                        if (encodedCharsIndex == encodedChars.size - 1) {
                            break
                        } else {
                            encodedCharsIndex++
                            encodedCharsOffset = -1
                            expectingPeriod = true
                        }
                    }
                } else {
                    break
                }
            }
            when {
                // midpoint is the newline before this line, so the range shrinks to the lines
                // before it; the other branch resumes just past this line's newline.
                compareResult < 0 -> end = midpoint
                compareResult > 0 -> start = endOfLine + 1
                else -> {
                    // Counts the label bytes not yet compared. Labels [co, uk] against the line
                    // "co" stop with 2 left while the line has 0, so the search moves later.
                    // Against "co.uk" both reach 0, and the line is returned.
                    var remaining = 0
                    remaining += encodedChars[encodedCharsIndex].size - encodedCharsOffset
                    for (index in encodedCharsIndex + 1 until encodedChars.size) {
                        remaining += encodedChars[index].size
                    }
                    when {
                        remaining > (lineLength - textIndex) -> start = endOfLine + 1
                        remaining < (lineLength - textIndex) -> end = midpoint
                        else -> return String(text, startOfLine, lineLength)
                    }
                }
            }
        }
        return null
    }
}
