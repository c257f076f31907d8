/*
 * Tests Parse against a temporary site with source/_posts and a sibling public folder. posts()
 * fills it with two Markdown posts, one of them in a subfolder, and a plain text file. The tests
 * expect generator to write one list.json entry per Markdown post, readAllFile to list files
 * recursively without folders, and parseToBlog to reject bad front matter.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ParseTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The body is 60 CJK characters, a newline, then 60 ASCII characters, so a 100-character
     * excerpt crosses both parts.
     */
    private static final String BODY = "正文".repeat(30) + "\n" + "x".repeat(60);

    private File posts() throws Exception {
        File posts = tmp.newFolder("source", "_posts");
        // The output folder is created up front because the test reads public/list.json from the
        // temporary root.
        tmp.newFolder("public");
        new File(posts, "sub").mkdir();
        write(new File(posts, "My Post.md"), "---\ntitle: My Post\ndate: 2020-01-05 10:00:00\n---\n" + BODY);
        write(new File(posts, "sub/Second.md"), "---\ntitle: 第二篇\ndate: 2021-12-31 08:00:00\n---\n" + BODY);
        write(new File(posts, "sub/notes.txt"), "not a post");
        return posts;
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void generatorWritesOneEntryPerPostToPublicListJson() throws Exception {
        Parse.generator(posts().getPath());
        JSONObject list = JSON.parseObject(new String(
                Files.readAllBytes(new File(tmp.getRoot(), "public/list.json").toPath()), StandardCharsets.UTF_8));
        assertNotNull(list.getLong("timestamp"));
        JSONArray array = list.getJSONArray("array");
        assertEquals(2, array.size());
        // Entry order is not asserted, so the post is picked by its title.
        JSONObject first = array.getJSONObject(0).getString("title").equals("My Post")
                ? array.getJSONObject(0) : array.getJSONObject(1);
        assertEquals("2020-01-05", first.getString("date"));
        // With the newline dropped the body is 120 characters long, so the excerpt is the 60 CJK
        // characters followed by 40 x.
        assertEquals(BODY.replace("\n", "").substring(0, 100), first.getString("content"));
        // The URL is expected to use the date as 2020/01/05 and the file name "My Post.md" with
        // its extension removed and the space turned into an underscore.
        assertEquals("https://www.blog.example/2020/01/05/My_Post", first.getString("url"));
    }

    @Test
    public void readAllFileListsFilesOfSubfoldersButNoFolders() throws Exception {
        File posts = posts();
        List<File> files = Parse.readAllFile(posts.getPath());
        // The count of 3 is the two .md files plus notes.txt; the sub folder itself is not
        // counted.
        assertEquals(3, files.size());
        assertTrue(files.contains(new File(posts, "sub/notes.txt")));
    }

    @Test
    public void parseToBlogGivesEmptyBlogOnMissingFieldAndFailsOnBadDate() throws Exception {
        // The front matter has no newlines.
        Blog empty = Parse.parseToBlog("---title: T---" + BODY, new File("T.md"));
        assertNull(empty.getTitle());
        assertNull(empty.getUrl());
        assertThrows(ParseException.class,
                () -> Parse.parseToBlog("---title: Tdate: 05/01/2020 ---" + BODY, new File("T.md")));
    }
}
