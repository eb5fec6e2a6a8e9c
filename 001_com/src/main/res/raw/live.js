// bundled copy of the "live" script plug-in (placeholder; the app fetches the current one)
