package app.export;

/**
 * Base class of DataImporter; it holds no members of its own.
 */
public class ImportBase {
}
