// bundled copy of the "parse" script plug-in (placeholder; the app fetches the current one)
